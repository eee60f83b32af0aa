/*
 * Integer ids that ErrorDialogThread passes to getString for the crash dialog's message and button
 * labels.
 */
package nl.evbezo.crashreport;

public final class MessageResources {

    public static final int _message_close = 0x7f0b0000;
    public static final int _message_showhide = 0x7f0b0001;
    public static final int _message_text = 0x7f0b0002;
}
