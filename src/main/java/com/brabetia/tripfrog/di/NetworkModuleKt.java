/*
 * Holds the factories behind the Koin definitions. createHttpClient feeds createRetrofit, whose
 * result feeds createNetworkApi. deleteDatabaseFiles and copyDatabaseFromAssets prepare the
 * database file before Room opens it. The module and the 1-to-2 migration are built once in the
 * static initializer and returned by getModule and getMigration.
 */
package com.brabetia.tripfrog.di;

import android.content.Context;
import android.util.Log;

import com.google.firebase.database.FirebaseDatabase;
import com.brabetia.tripfrog.model.network.NetworkApi;
import com.brabetia.tripfrog.utils.AppConstants;

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import org.koin.core.module.Module;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

public final class NetworkModuleKt {
    /**
     * Created once at class initialization, and loaded by DependencyConfigurator through
     * getModule.
     */
    private static final Module appModule;
    /**
     * Room migration from schema version 1 to 2, which AppDatabaseProvider passes to the database
     * builder.
     */
    private static final androidx.room.migration.Migration tripDaysMigration;

    public static final NetworkApi createNetworkApi(final Retrofit retrofit) {
        Intrinsics.checkParameterIsNotNull(retrofit, "retrofit");
        // The proxy's calls use the base URL, converter and call adapter set in createRetrofit.
        NetworkApi api = retrofit.create(NetworkApi.class);
        Intrinsics.checkExpressionValueIsNotNull(api, "retrofit.create(NetworkApi::class.java)");
        return api;
    }

    public static final OkHttpClient createHttpClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Application interceptors run in the order they are added, so the logger added below sees
        // the request with these headers already present.
        builder.addInterceptor(AuthHeaderInterceptor.INSTANCE);
        builder.followRedirects(true);
        builder.followSslRedirects(true);
        // Each limit is 60 seconds. A connect or read that stalls longer fails the call with an
        // exception.
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);
        OkHttpClient client = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(client, "builder\n        .followR\u2026ggingInterceptor).build()");
        return client;
    }

    public static final Retrofit createRetrofit(final OkHttpClient okHttpClient) {
        Intrinsics.checkParameterIsNotNull(okHttpClient, "okHttpClient");
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.addConverterFactory(GsonConverterFactory.create());
        // Lets NetworkApi methods return Deferred results for use with coroutines.
        builder.addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create());
        // Retrofit needs this base URL to end with '/'. The system property tripfrog.imageUrl overrides it.
        builder.baseUrl(System.getProperty("tripfrog.imageUrl", AppConstants.getBaseImageUrl()));
        builder.client(okHttpClient);
        Retrofit retrofit = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(retrofit, "Retrofit.Builder()\n     \u2026pClient)\n        .build()");
        return retrofit;
    }

    // Removes the files of the old database
    public static final void deleteDatabaseFiles(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        // The -shm and -wal files are SQLite's shared-memory and write-ahead-log side files. They
        // are removed with the main file so a stale journal cannot outlive it.
        String[] names = new String[]{"app-db.sqlite", "app-db.sqlite-shm", "app-db.sqlite-wal"};
        String name;
        for(int i = 0; i < names.length; ++i) {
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
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(databaseName, "databaseName");
            // An existing file is never overwritten, so a changed asset under the same name
            // reaches only installs that do not have the file yet.
            File dbPath = context.getDatabasePath(databaseName);
            if (dbPath.exists()) {
                return;
            }

            Intrinsics.checkExpressionValueIsNotNull(dbPath, "dbPath");
            File parent = dbPath.getParentFile();
            // The databases directory may not exist before the first database is created, so it is
            // made here.
            if (parent != null) {
                parent.mkdirs();
            }

            // The asset is opened before the output is created, so a missing asset throws without
            // leaving an empty file behind.
            InputStream inputStream = context.getAssets().open(databaseName);
            Intrinsics.checkExpressionValueIsNotNull(inputStream, "context.assets.open(dbName)");
            FileOutputStream output = new FileOutputStream(dbPath);

            try {
                byte[] buffer = new byte[1024];
                int length;

                // Copies in 1024-byte chunks until read returns -1 at the end. For example, a
                // 2500-byte asset is written as 1024, 1024 and 452 bytes.
                while((length = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                    Log.d("#DB", "writing>>");
                }

                output.flush();
                Log.d("#DB", "completed..");
            } catch (IOException e) {
                Log.d("copyAttachedDatabase", "Failed to open file " + e.getMessage());
                e.printStackTrace();
                // A partial copy is removed, so the next start copies the file again.
                dbPath.delete();
                throw e;
            } finally {
                output.close();
                inputStream.close();
            }

        } catch (Throwable thrown) {
            // Any failure, checked or not, is rethrown unchanged.
            throw rethrow(thrown);
        }
    }

    public static final Module getModule() {
        return appModule;
    }

    public static final FirebaseDatabase getFirebaseDatabase() {
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(database, "FirebaseDatabase.getInstance()");
        return database;
    }

    public static final androidx.room.migration.Migration getMigration() {
        return tripDaysMigration;
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        appModule = org.koin.dsl.ModuleKt.module(false, false, AppModuleDefinition.INSTANCE);
        tripDaysMigration = new TripDaysMigration(1, 2);
    }
}
