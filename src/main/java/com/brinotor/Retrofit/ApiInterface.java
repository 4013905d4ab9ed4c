/*
 * Declares the server's calls as Retrofit 1 methods; Api.getClient builds one shared
 * implementation of this interface, and screens call these methods on that instance. Each method
 * returns void and hands its decoded reply, or a RetrofitError, to the Callback passed last. Every
 * call sends restaurant_id; the calls about a branch's menu, cart, wish list, promo codes or a new
 * order also send branch_id, so they need the id of the branch the user picked. Four methods share
 * the /address endpoint and differ in the action field and in whether they name the user or one
 * address.
 */
package com.brinotor.Retrofit;

import com.brinotor.datamodel.AddressModel;
import com.brinotor.datamodel.CartistResponse;
import com.brinotor.datamodel.CategoryListResponse;
import com.brinotor.datamodel.OrdersResponse;
import com.brinotor.datamodel.Product;
import com.brinotor.datamodel.PromoCodesModel;
import com.brinotor.datamodel.RecommendedProductsResponse;
import com.brinotor.datamodel.RegistrationResponse;
import com.brinotor.datamodel.RestaurantDetailResponse;
import com.brinotor.datamodel.SignUpResponse;
import com.brinotor.datamodel.UserProfileResponse;
import com.brinotor.datamodel.WishlistResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * The server's calls. Each one posts a form and gets its JSON reply back on the main thread.
 */
public interface ApiInterface {

    /**
     * The reply carries the restaurant and, in branchdata, its branches in the same shape.
     */
    @FormUrlEncoded
    @POST("/restaurant_details")
    void getRestaurantDetails(@Field("restaurant_id") String restaurantId, Callback<RestaurantDetailResponse> callback);

    /**
     * The reply is a bare JSON array, so there is no success flag to check; an empty array means
     * no categories.
     */
    @FormUrlEncoded
    @POST("/categories")
    void getCategoryList(@Field("restaurant_id") String restaurantId, @Field("branch_id") String branchId,
                         Callback<ArrayList<CategoryListResponse>> callback);

    /**
     * Unlike the two list calls beside it, this reply wraps its products in an object with a
     * success flag.
     */
    @FormUrlEncoded
    @POST("/recommended_products")
    void getRecommendedProducts(@Field("restaurant_id") String restaurantId, @Field("branch_id") String branchId,
                                Callback<RecommendedProductsResponse> callback);

    /**
     * Also a bare array, one Product per item, each with its variants.
     */
    @FormUrlEncoded
    @POST("/all_products")
    void getAllProducts(@Field("restaurant_id") String restaurantId, @Field("branch_id") String branchId,
                        Callback<ArrayList<Product>> callback);

    /**
     * Sends the user id with the branch, so a user id must be known before the cart can be
     * fetched.
     */
    @FormUrlEncoded
    @POST("/cart_list")
    void getCartList(@Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                     @Field("branch_id") String branchId, Callback<CartistResponse> callback);

    /**
     * Same three ids as the cart call; the reply lists the user's saved products.
     */
    @FormUrlEncoded
    @POST("/wish_list")
    void getWishList(@Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                     @Field("branch_id") String branchId, Callback<WishlistResponse> callback);

    /**
     * No branch_id here: the profile is asked for by user and restaurant only.
     */
    @FormUrlEncoded
    @POST("/user_profile")
    void getUserProfile(@Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                        Callback<UserProfileResponse> callback);

    /**
     * Lists the user's addresses in the reply's addressdata; the server tells this apart from the
     * three calls below on the same endpoint by the action value.
     */
    @FormUrlEncoded
    @POST("/address")
    void getSavedAddress(@Field("user_id") String userId, @Field("action") String action,
                         @Field("restaurant_id") String restaurantId, Callback<AddressModel> callback);

    /**
     * Adds an address for userId; latitude and longitude go as strings, while the reply's
     * AddressModel holds them as doubles.
     */
    @FormUrlEncoded
    @POST("/address")
    void addAddress(@Field("user_id") String userId, @Field("address") String address,
                    @Field("latitude") String latitude, @Field("longitude") String longitude,
                    @Field("person_name") String personName, @Field("action") String action,
                    @Field("restaurant_id") String restaurantId, Callback<AddressModel> callback);

    /**
     * Names the address by addressId instead of the user, and resends every field along with the
     * action.
     */
    @FormUrlEncoded
    @POST("/address")
    void updateAddress(@Field("address_id") String addressId, @Field("address") String address,
                       @Field("latitude") String latitude, @Field("longitude") String longitude,
                       @Field("person_name") String personName, @Field("action") String action,
                       @Field("restaurant_id") String restaurantId, Callback<AddressModel> callback);

    /**
     * Needs only the address id and action; the reply is an AddressModel whose success and message
     * report the outcome.
     */
    @FormUrlEncoded
    @POST("/address")
    void deleteAddress(@Field("address_id") String addressId, @Field("action") String action,
                       @Field("restaurant_id") String restaurantId, Callback<AddressModel> callback);

    /**
     * login, confirm, forgotPassword and newPassword all decode into SignUpResponse.
     */
    @FormUrlEncoded
    @POST("/login")
    void login(@Field("mobile") String mobile, @Field("password") String password,
               @Field("restaurant_id") String restaurantId, Callback<SignUpResponse> callback);

    /**
     * The only sign-in call with its own reply type, RegistrationResponse.
     */
    @FormUrlEncoded
    @POST("/register")
    void register(@Field("name") String name, @Field("mobile") String mobile, @Field("email") String email,
                  @Field("password") String password, @Field("restaurant_id") String restaurantId,
                  Callback<RegistrationResponse> callback);

    /**
     * Sends the mobile with the code the user typed, for the server to check.
     */
    @FormUrlEncoded
    @POST("/confirm")
    void confirm(@Field("mobile") String mobile, @Field("otp") String otp,
                 @Field("restaurant_id") String restaurantId, Callback<SignUpResponse> callback);

    /**
     * Takes just the mobile number; the reply is a SignUpResponse like login's.
     */
    @FormUrlEncoded
    @POST("/forgot_password")
    void forgotPassword(@Field("mobile") String mobile, @Field("restaurant_id") String restaurantId,
                        Callback<SignUpResponse> callback);

    /**
     * VerifyOtpActivity calls this with the mobile, the typed code and the new password.
     */
    @FormUrlEncoded
    @POST("/new_password")
    void newPassword(@Field("mobile") String mobile, @Field("otp") String otp, @Field("password") String password,
                     @Field("restaurant_id") String restaurantId, Callback<SignUpResponse> callback);

    /**
     * Another bare array with no success flag.
     */
    @FormUrlEncoded
    @POST("/promo_codes")
    void getPromoCodes(@Field("restaurant_id") String restaurantId, @Field("branch_id") String branchId,
                       Callback<ArrayList<PromoCodesModel>> callback);

    /**
     * Checks one code, by promocode_id, for this user and branch; the reply's success and message
     * say whether it applies.
     */
    @FormUrlEncoded
    @POST("/validate_promo_code")
    void validatePromoCode(@Field("restaurant_id") String restaurantId, @Field("user_id") String userId,
                           @Field("promocode_id") String promocodeId, @Field("branch_id") String branchId,
                           Callback<PromoCodesModel> callback);

    /**
     * products is the order's lines as a JSON array of OrderVariants.
     */
    @FormUrlEncoded
    @POST("/place_order")
    void placeOrder(@Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                    @Field("branch_id") String branchId, @Field("delivery_type") int deliveryType,
                    @Field("address_id") String addressId, @Field("payment_method") String paymentMethod,
                    @Field("amount") String amount, @Field("products") String products,
                    Callback<OrdersResponse> callback);

    /**
     * No branch_id is sent; the reply is the same OrdersResponse type that placeOrder gets back.
     */
    @FormUrlEncoded
    @POST("/orders")
    void getOrders(@Field("user_id") String userId, @Field("restaurant_id") String restaurantId,
                   Callback<OrdersResponse> callback);
}
