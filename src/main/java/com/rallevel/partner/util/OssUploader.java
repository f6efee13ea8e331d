package com.rallevel.partner.util;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rallevel.partner.http.ApiClient;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Uploads a local file to the file store and reports the file's URL. The file's bytes are POSTed
 * to the store's upload address under the name objectKey + the file's extension; the answer is
 * the envelope {code, message, data} with data = the URL, "0001" meaning success. The upload runs
 * on a background thread; every callback arrives on the main thread.
 */
public class OssUploader {

    private static final String UPLOAD_URL = "https://oss.example/oss/upload";
    private static final String SUCCESS = "0001";
    private static final long CHUNK = 8 * 1024;

    private static final class Holder {
        private static final OssUploader INSTANCE = new OssUploader();
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OssUploader() {
    }

    public static OssUploader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Every caller passes true for both flags; what they selected is not recorded in the tree, and
     * the upload is the same either way.
     */
    public void upload(final String objectKey, final String localPath, boolean flag1, boolean flag2,
                       final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = upload(objectKey, localPath, callback);
                if (url != null) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(url);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure();
                        }
                    });
                }
            }
        }, "OssUploader").start();
    }

    /**
     * Runs the request; returns the file's URL, or null when the upload failed.
     */
    private String upload(String objectKey, String localPath, UploadCallback callback) {
        File file = localPath == null ? null : new File(localPath);
        if (file == null || !file.isFile()) {
            return null;
        }
        Request request;
        try {
            request = new Request.Builder()
                    .url(ApiClient.localize(UPLOAD_URL) + "?name=" + URLEncoder.encode(objectKey + extension(file), "UTF-8"))
                    .post(new ProgressBody(file, callback))
                    .build();
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
            JsonElement code = envelope.get("code");
            JsonElement data = envelope.get("data");
            if (code == null || !SUCCESS.equals(code.getAsString()) || data == null || data.isJsonNull()) {
                return null;
            }
            return data.getAsString();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * ".jpg" for "a/b.jpg"; "" if the name has no extension.
     */
    private static String extension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(dot) : "";
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * The file as a request body that reports how much of it has been written.
     */
    private final class ProgressBody extends RequestBody {
        private final File file;
        private final UploadCallback callback;

        ProgressBody(File file, UploadCallback callback) {
            this.file = file;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(file)) {
                Buffer buffer = new Buffer();
                long read;
                while ((read = source.read(buffer, CHUNK)) != -1) {
                    sink.write(buffer, read);
                    written += read;
                    final long current = written;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(current, total);
                        }
                    });
                }
            }
        }
    }

    public interface UploadCallback {

        void onProgress(long currentSize, long totalSize);

        void onSuccess(String url);

        void onFailure();
    }

    /**
     * UploadCallback with its methods named with a 2; each UploadCallback method hands over to its
     * namesake here.
     */
    public interface UploadCallback2 extends UploadCallback {

        void onProgress2(long currentSize, long totalSize);

        void onSuccess2(String url);

        void onFailure2();

        @Override
        default void onProgress(long currentSize, long totalSize) {
            onProgress2(currentSize, totalSize);
        }

        @Override
        default void onSuccess(String url) {
            onSuccess2(url);
        }

        @Override
        default void onFailure() {
            onFailure2();
        }
    }
}
