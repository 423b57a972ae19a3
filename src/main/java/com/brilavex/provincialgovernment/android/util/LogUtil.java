package com.brilavex.provincialgovernment.android.util;

/**
 * The same log wrapper as PgLog, under the name some screens use.
 */
public class LogUtil extends PgLog {
}
