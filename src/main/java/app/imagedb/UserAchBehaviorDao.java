package app.imagedb;

import com.minovex.bussiness.achievement.entity.UserAchBehaviorEntity;

import java.util.List;

/** Room DAO of the user_ach_behavior table; UserAchBehaviorDaoImpl holds its queries. */
public interface UserAchBehaviorDao {
    void insertAll(List<UserAchBehaviorEntity> entities);
    void updateSyncState(String state);
    void insert(UserAchBehaviorEntity entity);
    List<UserAchBehaviorEntity> getAll();
}
