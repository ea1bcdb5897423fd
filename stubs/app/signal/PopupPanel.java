// Stand-in for the Mobile Ads SDK cached signal entry (library class in app.signal): its timestamp.
package app.signal;

public class PopupPanel {
    public long timestamp;
}
