package app.notify;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;

import androidx.core.app.f0_2;
import androidx.core.graphics.drawable.IconCompat;

/**
 * Static wrappers over platform calls. Person, Handler.createAsync, DisplayCutout insets and these
 * Icon getters all need API 28 or later.
 */
public abstract class NotificationHelper {
    public static void setSemanticActionNone(Notification.Action.Builder b) {
        b.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
    public static int getCutoutTop(DisplayCutout c) { return c.getSafeInsetTop(); }
    public static int getCutoutBottom(DisplayCutout c) { return c.getSafeInsetBottom(); }
    public static int getCutoutLeft(DisplayCutout c) { return c.getSafeInsetLeft(); }
    public static int getCutoutRight(DisplayCutout c) { return c.getSafeInsetRight(); }
    /**
     * Throws ClassCastException if icon is not an android.graphics.drawable.Icon.
     */
    public static int getIconType(Object icon) { return ((Icon) icon).getType(); }
    public static String getIconResPackage(Object icon) {
        return ((Icon) icon).getResPackage();
    }
    public static int getIconResId(Object icon) { return ((Icon) icon).getResId(); }
    public static Uri getIconUri(Object icon) { return ((Icon) icon).getUri(); }
    public static void addPerson(Notification.Builder builder, Person p) {
        builder.addPerson(p);
    }
    /**
     * Copies each Person field into a new f0_2. A null icon stays null instead of being converted.
     */
    public static f0_2 toCompat(Person person) {
        CharSequence name = person.getName();
        IconCompat iconCompat = person.getIcon() != null ? IconCompat.b(person.getIcon()) : null;
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();
        f0_2 compat = new f0_2();
        compat.a = name;
        compat.b = iconCompat;
        compat.c = uri;
        compat.d = key;
        compat.e = isBot;
        compat.f = isImportant;
        return compat;
    }
    /**
     * Reverse of toCompat. A null compat.b gives a Person with no icon.
     */
    public static Person toPerson(f0_2 compat) {
        return new Person.Builder()
                .setName(compat.a)
                .setIcon(compat.b != null ? compat.b.i(null) : null)
                .setUri(compat.c)
                .setKey(compat.d)
                .setBot(compat.e)
                .setImportant(compat.f)
                .build();
    }
}
