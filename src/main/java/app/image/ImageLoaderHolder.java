/*
 * Singleton with a static slot for a SettingsActionCallback that starts null.
 */
package app.image;

public final class ImageLoaderHolder {
    public static final ImageLoaderHolder INSTANCE = new ImageLoaderHolder();
    public static SettingsActionCallback instance;
}
