/*
 * Extends RoomDatabase and gives one abstract getter per DAO, so callers get every store from a
 * single database object.
 */
package com.minovex.bussiness.common.db

import androidx.room.RoomDatabase
import app.imagedb.ActivityInfoStore
import app.imagedb.ActivityRecordDao
import app.imagedb.BonusDao
import app.imagedb.FriendDao
import app.imagedb.GalleryDao
import app.imagedb.PuzzleDao
import app.imagedb.RepublishDao
import app.imagedb.ShopDao
import app.imagedb.TaskDao

abstract class AppDatabase : RoomDatabase(){
    abstract fun getTaskDao(): TaskDao
    /**
     * Here and below, some getter names do not match the DAO type they return, so pick a getter by
     * its return type, not its name.
     */
    abstract fun getRewardDao(): RepublishDao
    abstract fun getDailyDao(): BonusDao
    abstract fun getChallengeDao(): ActivityRecordDao
    abstract fun getGalleryDao(): GalleryDao
    abstract fun getShopDao(): ShopDao
    abstract fun getPuzzleDao(): PuzzleDao
    abstract fun getFriendDao(): FriendDao

    abstract fun getAchievementDao(): ActivityInfoStore
}
