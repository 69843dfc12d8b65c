/*
 * Static helpers for Android notification channels, java.time values and bitmap decoding, with no
 * shared state and no required call order. Two factories build channels with fixed IDs: a
 * low-importance one for casting and a high-importance one for expiry alerts. The other channel
 * helpers each switch on one feature of a channel the caller passes in.
 */
package app.cast;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.chrono.Chronology;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.FormatStyle;
import java.util.Locale;

public abstract class CastUtils {
    public static void enableChannelVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void enableChannelLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void setChannelLightColor(NotificationChannel channel) {
        // The color is a fixed ARGB int and is not taken from a parameter.
        channel.setLightColor(-8600004);
    }

    public static NotificationChannel createCastChannel(String name) {
        return new NotificationChannel("kiwo_cast", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static String getLocalizedDateTimePattern(FormatStyle dateStyle, Chronology chronology, Locale locale) {
        // A null time style makes the pattern date-only, and java.time rejects a call where both
        // styles are null, so dateStyle must not be null.
        return DateTimeFormatterBuilder.getLocalizedDateTimePattern(dateStyle, null, chronology, locale);
    }

    /**
     * The day is fixed at 1, and a month outside 1 to 12 makes LocalDate.of throw
     * DateTimeException.
     */
    public static LocalDate dateOfMonth(int y, int m) { return LocalDate.of(y, m, 1); }

    public static ZoneId utcZone() {
        return ZoneId.of("UTC");
    }

    public static NotificationChannel createExpiryAlertChannel(String name) {
        return new NotificationChannel("kiwo_expiry_alert", name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static ZonedDateTime withFirstDayOfMonth(ZonedDateTime zonedDateTime) { return zonedDateTime.withDayOfMonth(1); }

    public static void setPreferredColorSpace(BitmapFactory.Options inPreferredColorSpace, ColorSpace preferredColorSpace) { inPreferredColorSpace.inPreferredColorSpace = preferredColorSpace; }
}
