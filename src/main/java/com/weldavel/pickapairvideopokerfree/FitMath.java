/*
 * Scales a source rectangle uniformly so that it fits inside a maximum box and keeps its aspect
 * ratio, then returns the scaled width, the scaled height and the factor used.
 */
package com.weldavel.pickapairvideopokerfree;

public final class FitMath
{
    public final static class FitResult
    {
        public float height;
        public float scale;
        public float width;

        FitResult(float width, float height, float scale)
        {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }
    }

    public final static FitResult fit(float srcWidth, float srcHeight, float maxWidth, float maxHeight)
    {
        float topRatio = maxWidth / maxHeight;
        float srcRatio = srcWidth / srcHeight;

        float scale;
        // The side whose limit binds sets the scale. For example, fitting 200x100 into 100x100
        // gives topRatio 1 < srcRatio 2, so scale is 0.5 and the result is 100x50.
        if (topRatio < srcRatio)
        {
            scale = maxWidth / srcWidth;
        }
        else
        {
            scale = maxHeight / srcHeight;
        }


        float width = srcWidth * scale;
        float height = srcHeight * scale;

        return new FitResult(width, height, scale);
    }
}
