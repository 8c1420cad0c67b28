package app.imagedb;

import com.minovex.bussiness.library.test_paint.TestPicEventEntity;

import java.util.List;

/** Room DAO of the test_pic_event table; TestPicEventDaoImpl holds its queries. */
public interface TestPicEventDao {
    void insert(TestPicEventEntity entity);
    int deleteByCreateTime(long createTime);
    List<TestPicEventEntity> getPendingEvents();
    TestPicEventEntity findByActionAndId(String actionType, String id);
}
