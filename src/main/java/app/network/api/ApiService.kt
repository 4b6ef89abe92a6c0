/*
 * Declares the server calls as Retrofit suspend functions; ServiceFactory builds the
 * implementation for one service kind, and the comments group the calls by kind. Calls that take a
 * map send its entries as query parameters or, for phone location, as a JSON body, while the pet
 * calls take named query parameters. Column, video and pet answers come back as their own response
 * types rather than wrapped in BaseResponse.
 */
package app.network.api

import com.app.model.AgreementItem
import com.app.model.ConfigResponse
import com.app.model.FeedbackBean
import com.app.model.PhoneLocation
import com.app.model.VersionRequest
import com.core.http.BaseResponse
import com.data.model.ColumnListResponse
import com.data.model.VideoListResponse
import com.petdata.model.PetListResult
import com.petdata.model.PetResponse
import com.petdata.model.ResultPet
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/** The server's calls, by the service kind that ServiceFactory is made with. */
interface ApiService {
    // 2: app config
    @POST("feedback")
    suspend fun feedback(@Body bean: FeedbackBean?): BaseResponse<String?>

    /**
     * Sends the version request and gets the app config back.
     */
    @POST("config")
    suspend fun update(@Body body: VersionRequest?): BaseResponse<ConfigResponse?>

    @GET("agreement/list")
    suspend fun getAgreementList(): BaseResponse<List<AgreementItem?>>

    // 4: videos (parameters a, id, px = page from 0, ps = page size, tc)
    @GET("column/list")
    suspend fun getColumnList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): ColumnListResponse

    @GET("video/list")
    suspend fun getVideoList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): VideoListResponse

    // 5: phone-number location (parameter number)
    @POST("phone/location")
    suspend fun getPhoneLocation(@Body map: Map<String, @JvmSuppressWildcards Any>): BaseResponse<PhoneLocation>

    // 7: pets (page from 1)
    @GET("pet/list")
    suspend fun getPetList(
        @Query("appKey") appKey: String?,
        @Query("type") type: Int,
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int
    ): PetResponse<PetListResult>

    /**
     * Looks up one pet by name under the given appKey.
     */
    @GET("pet/detail")
    suspend fun queryPetDetail(@Query("appKey") appKey: String?, @Query("name") name: String?): PetResponse<ResultPet>
}
