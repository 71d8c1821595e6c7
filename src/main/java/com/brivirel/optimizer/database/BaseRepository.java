/*
 * Empty abstract base for repositories; it adds no members.
 */
package com.brivirel.optimizer.database;

public abstract class BaseRepository {
}
