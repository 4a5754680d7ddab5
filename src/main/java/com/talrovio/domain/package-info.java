/**
 * JPA entities; "json" names the JSON column type of their map and list fields.
 */
@TypeDef(name = "json", typeClass = JsonType.class)
package com.talrovio.domain;

import com.vladmihalcea.hibernate.type.json.JsonType;

import org.hibernate.annotations.TypeDef;
