package store

/** The store settings are the billing's: one value under both names. */
typealias StoreConfig = P7.StoreConfig

typealias Store = P7.StoreType
