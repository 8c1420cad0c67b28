/*
 * Declares the storage operations for scheduled push rows and their notification content records,
 * which PushDaoImpl carries out against SQLite and PushDaoHelper wraps with error handling.
 */
package app.notify.store;

import com.minovex.push.local.data.db.NotificationContentEntity;

import java.util.List;

public interface PushDao {
    long insert(PushEntity push);

    void insertContents(List<NotificationContentEntity> contents);

    void deleteContentById(String contentId);

    void insertAll(List<PushEntity> push);

    PushEntity findById(int id);

    PushEntity findByEventId(String eventId);


    List<PushEntity> getRepeatingPushes();

    NotificationContentEntity getContentById(String contentId);

    List<PushEntity> getInfiniteRepeating();

    List<PushEntity> getAll();

    void delete(PushEntity push);
}
