package app.imagedb

// The names AppDatabase gives the DAOs whose queries stand under the names the *Impl classes use.
typealias TaskDao = UserAchBehaviorDao
typealias ShopDao = TestPicEventDao
typealias FriendDao = ImgDetailDao
