package com.aldelin.mobile.library.framework.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件缓存：每个缓存名一个目录（位于应用缓存目录下），每个键一个文件，可设置保存时间
 */
public class TQCache {

    private static final String CHARSET = "UTF-8";

    private static final Map<String, TQCache> mInstanceMap = new HashMap<String, TQCache>();

    private final File mCacheDir;

    private TQCache(File cacheDir) {
        mCacheDir = cacheDir;
    }

    public static TQCache get(Context ctx, String cacheName) {
        File dir = new File(ctx.getCacheDir(), cacheName);
        synchronized (mInstanceMap) {
            TQCache cache = mInstanceMap.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new TQCache(dir);
                mInstanceMap.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存（不过期）
     */
    public void put(String key, String value) {
        save(key, value, -1);
    }

    /**
     * 保存
     *
     * @param saveTime 保存时间，单位：秒
     */
    public void put(String key, String value, int saveTime) {
        save(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * @return 缓存内容，不存在或已过期时为null
     */
    public synchronized String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String content;
        try {
            content = read(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        int index = content.indexOf('\n');
        if (index < 0) {
            file.delete();
            return null;
        }
        long deadline;
        try {
            deadline = Long.parseLong(content.substring(0, index));
        } catch (NumberFormatException e) {
            file.delete();
            return null;
        }
        if (deadline != -1 && System.currentTimeMillis() > deadline) {
            file.delete();
            return null;
        }
        return content.substring(index + 1);
    }

    /**
     * 文件内容：第一行为过期时间（毫秒，-1为不过期），其后为缓存内容
     */
    private synchronized void save(String key, String value, long deadline) {
        File file = newFile(key);
        if (value == null) {
            file.delete();
            return;
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((deadline + "\n" + value).getBytes(CHARSET));
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private File newFile(String key) {
        return new File(mCacheDir, String.valueOf(key.hashCode()));
    }

    private static String read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), CHARSET);
        } finally {
            in.close();
        }
    }
}
