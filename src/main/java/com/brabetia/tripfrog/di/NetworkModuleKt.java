package com.brabetia.tripfrog.di;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.network.NetworkApi;
import com.brabetia.tripfrog.utils.AppConstants;

import e.f.b.i_2;
import g.F;
import i.c.c.f.a_2;
import j.M;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public final class NetworkModuleKt {
    private static final a_2 appModule;
    private static final androidx.room.a.a_2 tripDaysMigration;

    public static final NetworkApi createNetworkApi(final M retrofit) {
        i_2.b(retrofit, "retrofit");
        Object api = retrofit.a(NetworkApi.class);
        i_2.a(api, "retrofit.create(NetworkApi::class.java)");
        return (NetworkApi)api;
    }

    public static final F createHttpClient() {
        g.b.a_2 loggingInterceptor = new g.b.a_2();
        // BASIC logging records the request and response lines, not the bodies.
        loggingInterceptor.a(g.b.a_2.a_3.BASIC);
        F.a_2 builder = new F.a_2();
        // The header interceptor is added before the logging one, so headers are set first.
        builder.a(AuthHeaderInterceptor.INSTANCE);
        builder.a(true);
        builder.b(true);
        builder.a(60L, TimeUnit.SECONDS);
        builder.b(60L, TimeUnit.SECONDS);
        builder.a(loggingInterceptor);
        F client = builder.a();
        i_2.a(client, "builder\n        .followR\u2026ggingInterceptor).build()");
        return client;
    }

    public static final M createRetrofit(final F okHttpClient) {
        i_2.b(okHttpClient, "okHttpClient");
        M.a_2 builder = new M.a_2();
        builder.a(j.a.a.a_2.a());
        builder.a(c.d.a.a.a.a.c_2.a.a());
        // Retrofit needs this base URL to end with '/'.
        builder.a(AppConstants.getBaseImageUrl());
        builder.a(okHttpClient);
        M retrofit = builder.a();
        i_2.a(retrofit, "Retrofit.Builder()\n     \u2026pClient)\n        .build()");
        return retrofit;
    }

    // Removes the files of the old database
    public static final void deleteDatabaseFiles(final Context context) {
        i_2.b(context, "context");
        // The -shm and -wal files are SQLite's write-ahead companions and go with the main file.
        String[] names = new String[]{"app-db.sqlite", "app-db.sqlite-shm", "app-db.sqlite-wal"};
        String name;
        // The bound of 3 must match the length of names.
        for(int i = 0; i < 3; ++i) {
            name = names[i];
            File dbPath = context.getDatabasePath(name);
            if (dbPath.exists()) {
                dbPath.delete();
            }
        }

    }

    // Copies the bundled database from the assets unless it already exists
    public static final void copyDatabaseFromAssets(Context context, String databaseName) {
        try {
            i_2.b(context, "context");
            i_2.b(databaseName, "databaseName");
            File dbPath = context.getDatabasePath(databaseName);
            // An existing file is kept, so the bundled copy is written only when the file is
            // absent.
            if (dbPath.exists()) {
                return;
            }

            i_2.a(dbPath, "dbPath");
            File parent = dbPath.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            InputStream inputStream = context.getAssets().open("app-db_2.sqlite");
            i_2.a(inputStream, "context.assets.open(dbName)");
            FileOutputStream output = new FileOutputStream(dbPath);

            try {
                // Data is copied in 1 KiB chunks, so 10,000 bytes take ten reads.
                byte[] buffer = new byte[1024];
                int length;

                while((length = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                    // This logs once per chunk.
                    Log.d("#DB", "writing>>");
                }

                output.flush();
                Log.d("#DB", "completed..");
            } catch (IOException e) {
                Log.d("copyAttachedDatabase", "Failed to open file " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Both streams are closed even when the copy fails.
                output.close();
                inputStream.close();
            }

        } catch (Throwable thrown) {
            // Any other failure, checked or not, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    public static final a_2 getModule() {
        return appModule;
    }

    public static final FirebaseDatabase getFirebaseDatabase() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        i_2.a(database, "FirebaseDatabase.getInstance()");
        return database;
    }

    public static final androidx.room.a.a_2 getMigration() {
        return tripDaysMigration;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Built once, when the class loads, and shared by every getModule call.
        appModule = i.c.d.a_2.a(false, false, AppModuleDefinition.INSTANCE, 3, null);
        // This migration covers only version 1 to version 2.
        tripDaysMigration = new TripDaysMigration(1, 2);
    }
}
