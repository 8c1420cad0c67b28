package app.imagedb;

import com.minovex.bussiness.library.entity.RepublishEntity;

import java.util.List;

/** Room DAO of the republish table; RepublishDaoImpl holds its queries. */
public interface RepublishDao {
    void insertAll(List<RepublishEntity> entities);
    int deleteByPaintIds(List<String> paintIds);
    int clear();
    List<RepublishEntity> getAll();
    List<RepublishEntity> getWithDetails();
    int count();
    int countWithDetails();
}
