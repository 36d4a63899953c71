/*
 * Supplies the graph's bindings from the application context: the Room database and its two DAOs,
 * the Config object and the Retrofit API. The database and the API are built once each. The DAOs
 * are fetched on each request, but always from that one database.
 */
package tv.melnolia.android.di

import android.content.Context
import androidx.room.Room
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import tv.melnolia.android.ui.login.LoginActivity
import tv.melnolia.common.data.database.AppDatabase
import tv.melnolia.common.data.database.RecordedDao
import tv.melnolia.common.data.database.ChannelDao
import tv.melnolia.common.data.network.ApiServices
import tv.melnolia.common.util.Config
import tv.melnolia.common.util.Constants

@Module
class AppModule(private val context: Context) {

    /**
     * This is the object MyApplication passes in, the application itself.
     */
    @Provides
    fun context(): Context = context

    @Provides
    fun config(): Config = Config

    @Provides
    @Singleton
    fun database(): AppDatabase = Room.databaseBuilder(context, AppDatabase::class.java, AppDatabase.NAME).build()

    @Provides
    fun recordedDao(database: AppDatabase): RecordedDao = database.recordedDao()

    @Provides
    fun channelDao(database: AppDatabase): ChannelDao = database.channelDao()

    /**
     * Any answer Constants.HTTP_CODE_LOGOUT ends the session and goes back to login.
     */
    @Provides
    @Singleton
    fun apiServices(config: Config): ApiServices {
        // Every response passes through this interceptor; on the logout code it clears the session
        // and opens login, and the response still goes on to the caller unchanged.
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            chain.proceed(chain.request()).also {
                if (it.code == Constants.HTTP_CODE_LOGOUT) {
                    config.logout()
                    LoginActivity.start(context)
                }
            }
        }).build()
        // mainApiUrl is read once, when the singleton is first built, so changing it later does
        // not move this client.
        return Retrofit.Builder()
            .baseUrl(config.mainApiUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(KotlinJsonAdapterFactory()).build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(ApiServices::class.java)
    }
}
