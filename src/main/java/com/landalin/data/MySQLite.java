package com.landalin.data;

/**
 * The local database's type; the favourites screen keeps a field of it and opens none.
 */
public class MySQLite {
}
