/*
 * Supplies firmware bytes through read and receives progress through UpdateProcess while an update
 * runs.
 */
package com.mf.mpos.pub;

import java.io.IOException;

/**
 * 升级文件的来源与进度
 */
public interface IUpdatePosProc {
	int totalsize();

	void UpdateProcess(int index, int total);

	int read(byte[] buf, int off, int len) throws IOException;
}
