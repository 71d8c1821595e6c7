package com.brivirel.am3;

/**
 * Перечисление, описывающее возможные состояния работы сдк на экране
 */
public enum SessionState {
    /**
     * Constants without javadoc carry no documented meaning here.
     */
    EMPTY,
    INITIALIZATION,
    AUTO_SPOT_PROCESSING,
    READY,
    /**
     * Нет рекламы для полноценного спота
     */
    NO_DATA,
    /**
     * Sdk отключено
     */
    DEACTIVATED,
    /**
     * Шнурок на экране
     */
    ON_SCREEN,
    /**
     * Шнурок обработан
     */
    FINISHED
}
