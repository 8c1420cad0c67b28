/*
 * Declares the reads, writes, counts and deletes on the img_detail_list table that the rest of the
 * app calls; which rows count as completed, in progress, started or unsynced is set by the
 * implementing class's queries, not here.
 */
package app.imagedb;

import com.minovex.bussiness.color.entity.ImgDetailEntity;

import java.util.List;

/** Room DAO of the img_detail_list table; ImgDetailDaoImpl holds its queries. */
public interface ImgDetailDao {
    void insertAll(List<ImgDetailEntity> entities);
    void setAllSyncState(String state);
    void updateSyncStateByIds(List<String> selectedIds, String state);
    int countCompleted();
    List<ImgDetailEntity> getCompletedByIds(List<String> ids);
    List<ImgDetailEntity> getRecentCompleted();
    List<ImgDetailEntity> getCompletedPage(int offset, int limit);
    List<ImgDetailEntity> getInProgressPage(int offset, int limit);
    List<String> getUnsyncedIds();
    List<String> getStartedIds();
    void deleteByIds(List<String> ids);
    /**
     * getCompletedBetween and countCompletedBetween take the same minTime and maxTime pair, so a
     * count can be matched to the list it describes.
     */
    List<ImgDetailEntity> getCompletedBetween(long minTime, long maxTime);
    List<ImgDetailEntity> getInProgress();
    long insertAndGetId(ImgDetailEntity entity);
    int countCompletedSince(long minTime);
    int countPendingProgress();
    List<ImgDetailEntity> getRecent(int limit);
    void update(ImgDetailEntity imgDetail);
    ImgDetailEntity getLatestInProgress();
    ImgDetailEntity getById(String id);
    List<ImgDetailEntity> getStarted();
    List<ImgDetailEntity> getByIds(List<String> ids);
    int countCompletedBetween(long minTime, long maxTime);
    void deleteDeletedByIds(List<String> ids);
    int countInProgressRange();
    List<ImgDetailEntity> getAll();
    void delete(ImgDetailEntity entity);
}
