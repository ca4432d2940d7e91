package gif;

import load.Option;

import com.bumptech.glide.load.DecodeFormat;

/**
 * Declares two GIF load options with their defaults: the decode format defaults to
 * DecodeFormat.DEFAULT, and disabling animation defaults to false.
 */
public abstract class GifOptions {
    public static final Option decodeFormatOption;
    public static final Option disableAnimation;

    static {
        decodeFormatOption = Option.of(DecodeFormat.DEFAULT, "com.bumptech.glide.load.resource.gif.GifOptions.DecodeFormat");
        disableAnimation = Option.of(false, "com.bumptech.glide.load.resource.gif.GifOptions.DisableAnimation");
    }
}
