/*
 * Offers buy and rent as platform usage choices, each bound to a message key that is rendered in
 * the current thread's locale.
 */
package com.talrovio.enums;

import java.util.HashMap;
import java.util.Map;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;

public enum PlatformUsageEnum {

    BUY("platformUsage.buy"),
    RENT("platformUsage.rent"),;

    private final String key;

    PlatformUsageEnum(String key){
        this.key = key;
    }

    public String getTranslatedText(MessageSource messageSource) {
        return messageSource.getMessage(key, null, LocaleContextHolder.getLocale());
    }

    /**
     * Calls getTranslatedText once per constant, so the map holds both BUY and RENT; HashMap
     * iteration order need not follow declaration order.
     */
    public static Map<PlatformUsageEnum, String> getEnumTranslatedTextMap(MessageSource messageSource) {
        Map<PlatformUsageEnum, String> enumTranslatedTextMap = new HashMap<>();
        for (PlatformUsageEnum value : PlatformUsageEnum.values()) {
            String translatedText = value.getTranslatedText(messageSource);
            enumTranslatedTextMap.put(value, translatedText);
        }
        return enumTranslatedTextMap;
    }
}
