/*
 * Empty base type that MraidEventFactory casts its reflectively created events to.
 */
package com.talravik.android.lsmsdk.mraid.bridge;

public class MraidEvent {
}
