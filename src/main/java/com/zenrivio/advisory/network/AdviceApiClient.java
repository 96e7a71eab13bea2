package com.zenrivio.advisory.network;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.zenrivio.debug.DebugSettings;
import com.zenrivio.mobile.web.challenge.ChallengeEncoder;
import com.zenrivio.mobile.web.config.ConfigParams;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client of the advisory backend. getWebClient gives the signing parameters for a request path,
 * fetchWebContent the signature of a request body, which callers send after the authorization
 * scheme name; getAdviceService the Retrofit service. The debug log flag selects the second host,
 * as for the coupon images. Bodies are written without HTML escaping, as they are signed.
 */
public class AdviceApiClient {

    private static final String BASE_URL = "https://advisory.example/";
    private static final String DEBUG_BASE_URL = "https://dev.advisory.example/";

    /**
     * Split parts of the signing key and salt, put together by ConfigParams.
     */
    private static final byte[] splitA = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
            0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };
    private static final byte[] splitB = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

    private static AdviceApiClient instance;

    private final Context context;
    private AdviceService adviceService;

    private AdviceApiClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdviceApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new AdviceApiClient(context);
        }
        return instance;
    }

    /**
     * Signing parameters for the request path, e.g. "device/register".
     */
    public ConfigParams getWebClient(String path) {
        return ConfigParams.create(context, path, splitA, splitB);
    }

    /**
     * The signature of the request body under the path's parameters; null if it cannot be made.
     */
    public static String fetchWebContent(String body, Context context, ConfigParams params) {
        return ChallengeEncoder.buildHeader(body, context, params);
    }

    public synchronized AdviceService getAdviceService() {
        if (adviceService == null) {
            String baseUrl = DebugSettings.readFlag(context, "debuglog_enabled", false) ? DEBUG_BASE_URL : BASE_URL;
            adviceService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().disableHtmlEscaping().create()))
                    .build()
                    .create(AdviceService.class);
        }
        return adviceService;
    }
}
