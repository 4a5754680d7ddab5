#!/usr/bin/env bash
# Starter for the local stand-ins of the S3 and SMTP services that the service
# talks to (npm packages s3rver and maildev, served from this folder), used by
# the README's start, the tests and .ci/run.
#   bash stubs/services.sh start   install if needed, start, wait until both answer
#   bash stubs/services.sh stop    stop what start started
# S3:   http://127.0.0.1:4569, bucket talrovio-private, key/secret S3RVER/S3RVER
# SMTP: 127.0.0.1:1025; received mail as JSON at http://127.0.0.1:1080/email
set -euo pipefail
cd "$(dirname "$0")"
DATA="$PWD/.data"
S3_URL=http://127.0.0.1:4569/talrovio-private
MAIL_URL=http://127.0.0.1:1080/email

answers() { curl -s -o /dev/null --max-time 2 "$@"; }  # any HTTP reply; -f: a 2xx one

launch() { # name url command...
  local name=$1 url=$2; shift 2
  if answers "$url"; then echo "$name: already answering at $url"; return; fi
  echo "$name: starting (log $DATA/$name.log)"
  rm -f "$DATA/$name.pid"
  setsid bash -c 'echo $$ > "$0"; exec "$@"' "$DATA/$name.pid" "$@" \
    </dev/null >"$DATA/$name.log" 2>&1 &
}

wait_for() { # name url
  local i pid
  for i in $(seq 60); do
    answers -f "$2" && return 0
    pid=$(cat "$DATA/$1.pid" 2>/dev/null) && ! kill -0 "$pid" 2>/dev/null && break
    sleep 1
  done
  echo "$1: no answer at $2 (exited, or 60 s passed); last log lines:" >&2
  tail -n 30 "$DATA/$1.log" >&2 || true
  return 1
}

start() {
  if [ ! -d node_modules ]; then
    if [ -f package-lock.json ]; then npm ci --no-audit --no-fund
    else npm install --no-audit --no-fund; fi
  fi
  mkdir -p "$DATA/s3" "$DATA/mail"
  launch s3rver "$S3_URL" node_modules/.bin/s3rver \
    -d "$DATA/s3" -a 127.0.0.1 -p 4569 --configure-bucket talrovio-private
  launch maildev "$MAIL_URL" node_modules/.bin/maildev \
    --ip 127.0.0.1 -s 1025 --web-ip 127.0.0.1 -w 1080 --mail-directory "$DATA/mail"
  local rc=0
  wait_for s3rver "$S3_URL" || rc=1
  wait_for maildev "$MAIL_URL" || rc=1
  [ "$rc" = 0 ] && echo "S3 stand-in on 127.0.0.1:4569, SMTP on 127.0.0.1:1025 (web 1080)"
  return "$rc"
}

stop() {
  local name pid
  for name in s3rver maildev; do
    [ -f "$DATA/$name.pid" ] || continue
    pid=$(cat "$DATA/$name.pid")
    kill "$pid" 2>/dev/null && echo "$name: stopped (pid $pid)"
    rm -f "$DATA/$name.pid"
  done
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  *) echo "usage: bash stubs/services.sh start|stop" >&2; exit 2 ;;
esac
