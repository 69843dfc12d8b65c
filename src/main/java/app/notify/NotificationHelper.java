/*
 * Stateless static wrappers over Android notification, Handler, DisplayCutout and Icon calls, plus
 * converters between the platform Person and androidx.core.app.Person. Most methods dereference
 * their argument directly, so passing null makes them throw. The two converters copy the same six
 * Person fields in opposite directions and differ only in how the icon is translated.
 */
package app.notify;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;

import androidx.core.graphics.drawable.IconCompat;

public abstract class NotificationHelper {
    public static void setSemanticActionNone(Notification.Action.Builder b) {
        b.setSemanticAction(Notification.Action.SEMANTIC_ACTION_NONE);
    }
    /**
     * Handler.createAsync makes a handler whose messages are asynchronous, so synchronization
     * barriers in the looper do not hold them back.
     */
    public static Handler createAsyncHandler(Looper looper) {
        return Handler.createAsync(looper);
    }
    /**
     * The four cutout getters return the safe inset, in pixels, from each edge of the display.
     */
    public static int getCutoutTop(DisplayCutout c) { return c.getSafeInsetTop(); }
    public static int getCutoutBottom(DisplayCutout c) { return c.getSafeInsetBottom(); }
    public static int getCutoutLeft(DisplayCutout c) { return c.getSafeInsetLeft(); }
    public static int getCutoutRight(DisplayCutout c) { return c.getSafeInsetRight(); }
    /**
     * These icon getters take Object and cast it to Icon, so any other type throws
     * ClassCastException; getResPackage, getResId and getUri also throw IllegalStateException when
     * the Icon is not of the matching resource or URI type.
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
     * Copies each Person field into a new androidx.core.app.Person. A null icon stays null instead of being converted.
     */
    public static androidx.core.app.Person toCompat(Person person) {
        CharSequence name = person.getName();
        IconCompat iconCompat = person.getIcon() != null ? IconCompat.createFromIconOrNullIfZeroResId(person.getIcon()) : null;
        String uri = person.getUri();
        String key = person.getKey();
        boolean isBot = person.isBot();
        boolean isImportant = person.isImportant();
        return new androidx.core.app.Person.Builder().setName(name).setIcon(iconCompat).setUri(uri).setKey(key)
                .setBot(isBot).setImportant(isImportant).build();
    }
    /**
     * Reverse of toCompat. A null compat.getIcon() gives a Person with no icon.
     */
    public static Person toPerson(androidx.core.app.Person compat) {
        return new Person.Builder()
                .setName(compat.getName())
                .setIcon(compat.getIcon() != null ? compat.getIcon().toIcon(null) : null)
                .setUri(compat.getUri())
                .setKey(compat.getKey())
                .setBot(compat.isBot())
                .setImportant(compat.isImportant())
                .build();
    }
}
