/*
 * One step of the event pipeline; it reports its result through a CommandListener instead of
 * returning it.
 */
package com.brivirel.ads.advertiser.interhelper2.internal.command;

public abstract class Command {

    public abstract CommandType getType();

    public abstract void execute(String event, CommandListener callback);

    public abstract boolean isAsync();
}
