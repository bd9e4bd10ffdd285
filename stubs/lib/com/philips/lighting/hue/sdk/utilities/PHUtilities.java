// Stand-in for the Philips Hue SDK's PHUtilities, written for this project from the callers in the tree; not the SDK's code.
package com.philips.lighting.hue.sdk.utilities;

/**
 * Colour helpers.
 */
public final class PHUtilities {

    private PHUtilities() {
    }

    /**
     * Converts an sRGB colour (0-255 per channel) to CIE 1931 xy: the channels are
     * gamma-expanded, turned into XYZ with the sRGB (D65) matrix, and x = X/(X+Y+Z),
     * y = Y/(X+Y+Z). Black gives the D65 white point. The model is accepted for a per-model
     * gamut clamp, which this stand-in does not do.
     */
    public static float[] calculateXYFromRGB(int red, int green, int blue, String model) {
        double r = linear(red);
        double g = linear(green);
        double b = linear(blue);

        double x = r * 0.4124 + g * 0.3576 + b * 0.1805;
        double y = r * 0.2126 + g * 0.7152 + b * 0.0722;
        double z = r * 0.0193 + g * 0.1192 + b * 0.9505;
        double sum = x + y + z;
        if (sum <= 0)
            return new float[] {0.3127f, 0.3290f};
        return new float[] {(float) (x / sum), (float) (y / sum)};
    }

    private static double linear(int channel) {
        double c = Math.max(0, Math.min(255, channel)) / 255.0;
        return c > 0.04045 ? Math.pow((c + 0.055) / 1.055, 2.4) : c / 12.92;
    }
}
