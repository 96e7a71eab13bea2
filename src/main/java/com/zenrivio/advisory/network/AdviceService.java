package com.zenrivio.advisory.network;

import com.zenrivio.advisory.advice.Advice;
import com.zenrivio.advisory.advice.AdviceValidityResponse;
import com.zenrivio.advisory.advice.Coupon;
import com.zenrivio.advisory.advice.GlobalPreference;
import com.zenrivio.advisory.application.AppDetails;
import com.zenrivio.advisory.application.AppDetailsResponse;
import com.zenrivio.advisory.device.Device;
import com.zenrivio.advisory.device.DeviceInfo;
import com.zenrivio.advisory.device.DeviceRegistrationUpdateResponse;
import com.zenrivio.advisory.device.RegisterResponse;
import com.zenrivio.advisory.pull.ListOfAdvicesPullResponse;
import com.zenrivio.advisory.pull.Ticket;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The advisory backend. Each path is also the name that AdviceApiClient.getWebClient signs the
 * request under; the Authorization header carries that signature.
 */
public interface AdviceService {

    @POST("device/register")
    Call<RegisterResponse> registerDevice(@Body DeviceInfo deviceInfo, @Header("Authorization") String authorization);

    @POST("device/update")
    Call<DeviceRegistrationUpdateResponse> updateDevice(@Body Device device, @Header("Authorization") String authorization);

    @POST("device/applications")
    Call<AppDetailsResponse> requestAppDetails(@Body AppDetails appDetails, @Header("Authorization") String authorization);

    @POST("device/removeApplication")
    Call<AppDetailsResponse> removeApplication(@Body AppDetails appDetails, @Header("Authorization") String authorization);

    @GET("device/preference")
    Call<GlobalPreference> fetchGlobalPreference(@Header("Authorization") String authorization);

    @POST("device/advice")
    Call<ListOfAdvicesPullResponse> pullAdvices(@Body Ticket ticket, @Header("Authorization") String authorization);

    @POST("device/advice")
    Call<Advice> getAdvice(@Body Integer adviceId, @Header("Authorization") String authorization);

    @POST("device/coupon")
    Call<List<Coupon>> getCoupons(@Body Ticket ticket, @Header("Authorization") String authorization);

    @GET("device/isValidAdvice/{id}")
    Call<AdviceValidityResponse> isValidAdvice(@Path("id") int adviceId, @Header("Authorization") String authorization);
}
