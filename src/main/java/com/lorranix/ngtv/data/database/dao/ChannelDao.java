/*
 * Declares the channel table operations: observe all rows, insert a batch, delete every row.
 */
package com.lorranix.ngtv.data.database.dao;

import io.reactivex.Flowable;

import com.lorranix.ngtv.data.channel.Channel;

import java.util.List;

public interface ChannelDao {

  Flowable<List<Channel>> getAll();

  void insertAll(List<Channel> payloadList);

  void deleteAll();
}
