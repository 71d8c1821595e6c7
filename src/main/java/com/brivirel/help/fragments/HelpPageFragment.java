package com.brivirel.help.fragments;

import com.brivirel.help.assist.HelpMorePage;

/**
 * The Help tab: the help page of the current language.
 */
public class HelpPageFragment extends HelpMoreFragment {
    public HelpPageFragment() {
        setDefaultPage(HelpMorePage.HELP_PAGE);
    }
}
