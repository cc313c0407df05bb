/*
 * Caches OpenGL textures loaded from assets and keyed by path, so repeat requests for a path get
 * the same GlTexture. requestTexture returns an unloaded placeholder at once and queues it; each
 * processNextLoad call uploads the oldest queued texture. getTexture instead loads straight away
 * and returns null if the asset cannot be read. All GL calls go through the GL10 given to the
 * constructor, so loads must run where that context is current.
 */
package com.weldavel.pickapairvideopokerfree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Semaphore;

import javax.microedition.khronos.opengles.GL10;

public class TextureCache
{
    /**
     * smooth is passed to load(), and is set for every queued texture, so each gets linear
     * filtering.
     */
    public class PendingTexture
    {
        public GlTexture texture;
        public String path;
        public boolean smooth;
    }

    public class GlTexture
    {
        private int textureId;
        public boolean loaded;

        GlTexture()
        {
            loaded = false;
        }

        GlTexture(String path, boolean smooth) throws IOException
        {
            load(path, smooth);
        }

        private void generateId()
        {
            int[] id = new int[1];
            gl.glGenTextures(1, id, 0);

            textureId = id[0];
        }

        public void bind()
        {
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        }

        /**
         * Generates a fresh texture name on each call, then uploads the flipped bitmap into it.
         */
        public void load(String path, boolean smooth) throws IOException
        {
            generateId();
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

            Bitmap asset = loadBitmap(path);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, asset, 0);
            // The pixels now live in GL, so the bitmap is recycled at once.
            asset.recycle();
            asset = null;
            System.gc();

            // The smooth path sets no wrap mode, which leaves GL's default repeat; the tiled table
            // background relies on this. The other path clamps at the edges.
            if (smooth)
            {
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            else
            {
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);

                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
                gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
            }

            loaded = true;
        }
    }

    private Context context;
    private GL10 gl;
    private HashMap<String, GlTexture> textures;
    private Semaphore lock;
    private ArrayList<PendingTexture> pending;

    TextureCache(Context ctx, GL10 g)
    {
        context = ctx;
        gl = g;
        textures = new HashMap<String, GlTexture>();
        lock = new Semaphore(1);
        pending = new ArrayList<PendingTexture>();
    }

    /**
     * OpenGL puts the texture origin at the lower left, so the image is mirrored vertically before
     * upload.
     */
    private Bitmap loadBitmap(String path) throws IOException
    {
        InputStream stream = context.getAssets().open(path);

        Bitmap asset = BitmapFactory.decodeStream(stream);
        stream.close();
        Matrix flip = new Matrix();
        flip.setScale(1, -1);
        Bitmap flipped = Bitmap.createBitmap(asset, 0, 0, asset.getWidth(), asset.getHeight(), flip, false);
        asset.recycle();
        asset = null;

        return flipped;
    }

    GlTexture requestTexture(String path)
    {
        GlTexture texture = textures.get(path);

        if (texture != null)
            return texture;

        PendingTexture pend = new PendingTexture();
        pend.smooth = true;
        pend.path = path;
        pend.texture = new GlTexture();

        lock.acquireUninterruptibly();
        pending.add(pend);
        // The placeholder goes into the map at once, so later requests for the path return the
        // same object while its load is still pending.
        textures.put(path, pend.texture);
        lock.release();

        return pend.texture;
    }

    GlTexture getTexture(String path, boolean smooth)
    {
        GlTexture texture = textures.get(path);

        if (texture != null)
            return texture;

        try
        {
            texture = new GlTexture(path, smooth);
            if (texture != null)
                textures.put(path, texture);
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
            texture = null;
        }

        return texture;
    }

    void processNextLoad()
    {
        PendingTexture pend;
        lock.acquireUninterruptibly();

        // Loads at most one texture per call, oldest first, while holding the lock.
        if (pending.size() >= 1)
        {
            pend = pending.get(0);

            try
            {
                pend.texture.load(pend.path, pend.smooth);
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
            }

            // A failed load is dropped from the queue too; its texture keeps loaded as false.
            pending.remove(0);
        }

        lock.release();
    }
}
