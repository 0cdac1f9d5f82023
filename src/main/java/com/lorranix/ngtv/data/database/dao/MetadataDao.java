/*
 * Declares the metadata_channel operations: observe all rows, insert one row, and delete every
 * row.
 */
package com.lorranix.ngtv.data.database.dao;

import io.reactivex.Flowable;

import com.lorranix.ngtv.data.meta.MetadataChannel;

import java.util.List;

public interface MetadataDao {

    Flowable<List<MetadataChannel>> getAll();

    void insert(MetadataChannel metadataChannel);

    void deleteAll();
}
