/*
 * Which of the two help-module pages a screen shows.
 */
package com.brivirel.help.assist;

public enum HelpMorePage {
    HELP_PAGE,
    MORE_PAGE
}
