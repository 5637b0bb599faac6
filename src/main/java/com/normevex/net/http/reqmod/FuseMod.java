/*
 * Declares the api-user endpoints for a hierarchy of places, buildings, floors and areas: paged
 * lists, single reads, creation, edits and deletion. Lists are filtered by their parent: buildings
 * by placeId, floors by buildingId and areas by floorId. Creation and edits both use POST. An edit
 * differs from a create only by the id segment added to the path.
 */
package com.normevex.net.http.reqmod;

import com.normevex.db.table.BuildingTable;
import com.normevex.db.table.FloorTable;
import com.normevex.db.table.PlaceTable;
import com.normevex.net.http.bean.result.data_object_res;
import com.normevex.net.http.bean.result.fuse_areas_get_res;
import com.normevex.net.http.bean.result.fuse_building_get_res;
import com.normevex.net.http.bean.result.fuse_buildings_get_res;
import com.normevex.net.http.bean.result.fuse_floor_get_res;
import com.normevex.net.http.bean.result.fuse_floors_get_res;
import com.normevex.net.http.bean.result.fuse_place_get_res;
import com.normevex.net.http.bean.result.fuse_places_get_res;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * All paths start with a slash, so they resolve from the host root rather than below any path on
 * the base URL.
 */
public interface FuseMod {
    /**
     * placeId may be null, which drops it from the query. page and limit are primitives and always
     * sent.
     */
    @GET("/api-user/users/{userId}/buildings")
    Call<fuse_buildings_get_res> getBuildingList(@Path("userId") String userId,@Query("placeId") String placeId, @Query("page") int page, @Query("limit") int limit);

    @GET("/api-user/users/{userId}/floor")
    Call<fuse_floors_get_res> getFloorList(@Path("userId") String userId,@Query("buildingId") String buildingId, @Query("page") int page, @Query("limit") int limit);

    @GET("/api-user/users/{userId}/places")
    Call<fuse_places_get_res> getPlaceList(@Path("userId") String userId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Areas are listed under the floor path segment, with floorId passed as a query value rather
     * than in the path.
     */
    @GET("/api-user/users/{userId}/floor/areas")
    Call<fuse_areas_get_res> getAreaListFromFloor(@Path("userId") String userId,@Query("floorId") String floorId, @Query("page") int page, @Query("limit") int limit);

    /**
     * Creates a building from the BuildingTable body. The reply is read into the generic
     * data_object_res, as for every write here.
     */
    @POST("/api-user/users/{userId}/buildings")
    Call<data_object_res> createBuilding(@Path("userId") String userId,@Body BuildingTable building);

    @POST("/api-user/users/{userId}/floor")
    Call<data_object_res> createFloor(@Path("userId") String userId,@Body FloorTable floor);

    @POST("/api-user/users/{userId}/places")
    Call<data_object_res> createPlace(@Path("userId") String userId,@Body PlaceTable place);

    /**
     * An edit is a POST to the item's id path, not a PUT, and carries the full table object rather
     * than changed fields only.
     */
    @POST("/api-user/users/{userId}/buildings/{buildingId}")
    Call<data_object_res> changeBuilding(@Path("userId") String userId,@Path("buildingId") String buildingId,@Body BuildingTable building);

    @POST("/api-user/users/{userId}/floor/{floorId}")
    Call<data_object_res> changeFloor(@Path("userId") String userId,@Path("floorId") String floorId,@Body FloorTable floor);

    @POST("/api-user/users/{userId}/places/{placeId}")
    Call<data_object_res> changePlace(@Path("userId") String userId,@Path("placeId") String placeId,@Body PlaceTable place);

    @GET("/api-user/users/{userId}/buildings/{buildingId}")
    Call<fuse_building_get_res> getBuildingInfo(@Path("userId") String userId,@Path("buildingId") String buildingId);

    @GET("/api-user/users/{userId}/floor/{floorId}")
    Call<fuse_floor_get_res> getFloorInfo(@Path("userId") String userId,@Path("floorId") String floorId);

    @GET("/api-user/users/{userId}/places/{placeId}")
    Call<fuse_place_get_res> getPlaceInfo(@Path("userId") String userId,@Path("placeId") String placeId);

    @HTTP(path = "/api-user/users/{userId}/buildings", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteBuilding(@Path("userId") String userId, @Body List<String> ids);

    @HTTP(path = "/api-user/users/{userId}/floor", method = "DELETE", hasBody = true)
    Call<data_object_res> deleteFloor(@Path("userId") String userId, @Body List<String> ids);

    /**
     * Unlike the building and floor deletes, the place is named in the path and no id list is
     * passed.
     */
    @HTTP(path = "/api-user/users/{userId}/places/{placeId}", method = "DELETE", hasBody = true)
    Call<data_object_res> deletePlace(@Path("userId") String userId, @Path("placeId") String placeId);
}
