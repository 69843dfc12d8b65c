/*
 * Holds one particle as an immutable value: x and y as fractions, a radius in dp, a phase and an
 * accent flag. equals, hashCode and toString are all based on these five fields.
 */
package app.ui2;

import navigation.ComposeHelpersKt;

public final class ParticleSpec {
    public final boolean isAccent;
    public final float phase;
    public final float radiusDp;
    public final float xFraction;
    public final float yFraction;

    public ParticleSpec(float xFraction, float yFraction, float radiusDp, float phase, boolean isAccent) {
        this.xFraction = xFraction;
        this.yFraction = yFraction;
        this.radiusDp = radiusDp;
        this.phase = phase;
        this.isAccent = isAccent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParticleSpec)) {
            return false;
        }
        ParticleSpec particleSpec = (ParticleSpec) obj;
        // Float.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        // This keeps equals consistent with the float hashes.
        if (Float.compare(this.xFraction, particleSpec.xFraction) != 0 || Float.compare(this.yFraction, particleSpec.yFraction) != 0 || Float.compare(this.radiusDp, particleSpec.radiusDp) != 0 || Float.compare(this.phase, particleSpec.phase) != 0 || this.isAccent != particleSpec.isAccent) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from xFraction's hash times 31 and chains yFraction, radiusDp and phase through
        // ComposeHelpersKt.hashFloat with 31 each time. isAccent's hash is added last.
        return Boolean.hashCode(this.isAccent) + ComposeHelpersKt.hashFloat(this.phase, ComposeHelpersKt.hashFloat(this.radiusDp, ComposeHelpersKt.hashFloat(this.yFraction, Float.hashCode(this.xFraction) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "ParticleSpec(xFraction=" + this.xFraction + ", yFraction=" + this.yFraction + ", radiusDp=" + this.radiusDp + ", phase=" + this.phase + ", isAccent=" + this.isAccent + ")";
    }
}
