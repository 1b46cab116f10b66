/*
 * Declares the HTTP endpoints for documents, news, under-news, reports and their searches as a
 * Retrofit service, with each relative path resolved against the configured base URL. Every call
 * returns an RxJava Single that emits one parsed model or an error, and nothing is sent until it
 * is subscribed. Path arguments fill the braces in the URL, while form-encoded POST calls send
 * theirs as body fields.
 */
package com.obvinor.mapp.moiproject.api

import com.obvinor.mapp.moiproject.pattern.model.DocResponseModel
import com.obvinor.mapp.moiproject.pattern.model.DocTypeModel
import com.obvinor.mapp.moiproject.pattern.model.NewsResponseModel
import com.obvinor.mapp.moiproject.pattern.model.NotificationModel
import com.obvinor.mapp.moiproject.pattern.model.ReportImageResponseModel
import com.obvinor.mapp.moiproject.pattern.model.UnderNewsModel
import com.obvinor.mapp.moiproject.pattern.model.details.NewsDetailsModel

import io.reactivex.Single

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit rejects a null path argument with an IllegalArgumentException, even where the parameter
 * type is nullable.
 */
interface ApplicationApi {
    //Doc
    @GET("api/get-doc/page/{current_page}")
    fun getDocs(@Path("current_page") page:Int?): Single<DocResponseModel>

    @GET("api/get-doc-type")
    fun getDocTypeName(): Single<DocTypeModel>

    //News
    @GET("api/get-news/page/{current_page}")
    fun getNews(@Path("current_page") page:Int?): Single<NewsResponseModel>

    //Under News
    @GET("api/get-under-news/page/{current_page}")
    fun getUnderNews(@Path("current_page") page:Int?): Single<UnderNewsModel>

    //Under News by id
    @GET("api/get-under-detail/{re_id}")
    fun getUnderNewsDetails(@Path("re_id") re_id:Int?): Single<NewsDetailsModel>


    //Search
    @GET("api/get-news/search/page/{pagenumber}/{keyword}/{typenews}")
    fun getSearchNews(@Path("pagenumber") pagenumber: Int,@Path("keyword") keyword: String,@Path("typenews") searchType:String): Single<NewsResponseModel>

    /**
     * Here the page goes in the query string, as ?page=2, and a null page drops that parameter.
     */
    @GET("api/get-under-news/search/{keyword}")
    fun getsearchNews(@Path("keyword") keyword: String,@Query("page") page: Int?): Single<UnderNewsModel>

    /**
     * This uses the same URL as getSearchNews, with the body parsed as DocResponseModel instead.
     */
    @GET("api/get-news/search/page/{pagenumber}/{keyword}/{typenews}")
    fun getSearchDoc(@Path("pagenumber") pagenumber: Int,@Path("keyword") keyword: String,@Path("typenews") searchType: String): Single<DocResponseModel>

    /**
     * The same URL again, parsed as UnderNewsModel.
     */
    @GET("api/get-news/search/page/{pagenumber}/{keyword}/{typenews}")
    fun getSearchUnderNews(@Path("pagenumber") pagenumber: Int,@Path("keyword") keyword: String,@Path("typenews") searchType: String): Single<UnderNewsModel>


    /**
     * The id is sent in the form body, as doc_id=5 for 5.
     */
    @FormUrlEncoded
    @POST("mobileapp/getdoc_byid.php")
    fun getDocApi(@Field("doc_id") doc_id: Int?): Single<List<NotificationModel>>

    @GET("api/get-report-image/{re_id}")
    fun getImageReport(@Path("re_id") re_id: String): Single<ReportImageResponseModel>


     //Doc
    @GET("api/doc/detail/{doc_id}")
    fun getDocDetails(@Path("doc_id") doc_id:Int?): Single<NewsDetailsModel>

    /**
     * docType fills the first segment, so (3, 1) requests api/get-doc-type/id/page/3/1.
     */
    @GET("api/get-doc-type/id/page/{docType}/{pagenumber}")
    fun getDocTypeApi(@Path("docType") docType: Int?,@Path("pagenumber") pagenumber: Int?): Single<DocResponseModel>

    @FormUrlEncoded
    @POST("api/get-under-detail/")
    fun getReportApi(@Field("re_id") re_id: Int?): Single<List<NotificationModel>>

    @FormUrlEncoded
    @POST("mobileapp/getinfo_byid.php")
    fun getInfoApi(@Field("infoid") infoid: Int?): Single<List<NotificationModel>>



    @GET("api/get-news-detail/{info_id}")
    fun getNewsDetails(@Path("info_id") info_id:Int?): Single<NewsDetailsModel>

}
