// Stand-in for LitePal's DataSupport (library not served): only a base class here; nothing is stored.
package org.litepal.crud;

public class DataSupport {
}
