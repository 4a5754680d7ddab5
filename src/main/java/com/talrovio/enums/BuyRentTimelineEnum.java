/*
 * Lists buying or renting timeframes, each tied to a message key, and turns them into text in the
 * caller's current locale, either one constant at a time or as a map covering every constant.
 */
package com.talrovio.enums;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

/**
 * Enum of buy_rent_time
 */
public enum BuyRentTimelineEnum {
    NOT_SURE("buyRentTimeline.notSure"),
    WITHIN_WEEK("buyRentTimeline.withinWeek"),
    WITHIN_MONTH("buyRentTimeline.withinMonth"),
    WITHIN_THREE_MONTH("buyRentTimeline.withinThreeMonths"),
    WITHIN_SIX_MONTH("buyRentTimeline.withinSixMonths");

    private final String key;

    BuyRentTimelineEnum(String key) {
        this.key = key;
    }

    /**
     * Resolves the key for the locale bound to the current thread; with no message for that key,
     * the MessageSource throws rather than falling back.
     */
    public String getTranslatedText(MessageSource messageSource) {
        return messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
    }

    public static Map<BuyRentTimelineEnum, String> getEnumTranslatedTextMap(MessageSource messageSource) {
        Map<BuyRentTimelineEnum, String> enumTranslatedTextMap = new HashMap<>();
        for (BuyRentTimelineEnum value : BuyRentTimelineEnum.values()) {
            String translatedText = value.getTranslatedText(messageSource);
            enumTranslatedTextMap.put(value, translatedText);
        }
        return enumTranslatedTextMap;
    }
}
