/*
 * Reads and writes the CIDE_PLUGIN_DATA table over JDBC, using connections from DerbyUtil. Every
 * implemented method follows the same pattern: it opens a connection into the shared fields, runs
 * one prepared statement, commits any change, and closes everything in finally. Errors are logged
 * and swallowed, so callers see an empty list or no effect, never an exception. Together,
 * updateDelFlag, findAll and delIneffective form a delete-flag cycle: updateDelFlag marks every
 * row 1, findAll returns only rows still at 0, and delIneffective removes rows by flag value.
 */
package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.PluginDataPo;
import com.dalrotec.cide.plugin.util.utils.DerbyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PluginDataDaoImpl implements PluginDataDao{
	
private static Logger logger = Logger.getLogger(PluginDataDaoImpl.class);
	
	/**
	 * These fields are shared by every method. Each call overwrites them and closes them in
	 * finally, so one instance works with one connection at a time.
	 */
	private Connection conn = null;
	private PreparedStatement pstmt = null;
	private ResultSet rs = null;
	
	@Override
	public void add(PluginDataPo pluginData) {
		
	}
	@Override
	public void delete(PluginDataPo pluginData) {

	}
	@Override
	public List<PluginDataPo> findAll() {
		// Created before the try, so a failure still returns the rows read so far, possibly none,
		// and never null.
		List<PluginDataPo> pos = new ArrayList<PluginDataPo>();
		try{
			conn = DerbyUtil.getConnection();
			String sql = "select * from CIDE_PLUGIN_DATA"
					+ " where del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// A flag value of 0 selects only the rows not yet marked by updateDelFlag.
			pstmt.setInt(1, 0);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				PluginDataPo po = new PluginDataPo();
				// Columns are read by position 1 to 12, so the table's column order must match;
				// addList inserts in this same order.
				po.setPluginId(rs.getString(1));
        po.setCategory(rs.getString(2));
        po.setIpAddress(rs.getString(3));
        po.setMacAddress(rs.getString(4));
        po.setKey(rs.getString(5));
        po.setValue(rs.getString(6));
        po.setText1(rs.getString(7));
        po.setText2(rs.getString(8));
        po.setText3(rs.getString(9));
        po.setOperator(rs.getString(10));
        po.setDelFlag(rs.getInt(11));
        // Converted to epoch milliseconds. A NULL create_ts throws NullPointerException, which the
        // generic handler below catches, leaving only the rows read before it.
        po.setCreateTs(rs.getTimestamp(12).getTime());
				pos.add(po);
			}
			if(!pos.isEmpty()){
				logger.info(pos.size() + "件检索数据成功" + " SQL=" + sql);
			}else{
				logger.info("没有数据" + " SQL=" + sql);
			}
		}catch(SQLException e){
			logger.error("查询数据失败");
			e.printStackTrace();
		}catch(Exception e){
			logger.error("查询数据失败");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
		return pos;
	}

	@Override
	public void update(PluginDataPo pluginData) {
		
	}
	@Override
	public void delIneffective(int delFlag) {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "delete from CIDE_PLUGIN_DATA"
					+ " where del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// For example, 1 removes the rows marked by updateDelFlag, and 0 removes the ones
			// findAll would return.
			pstmt.setInt(1, delFlag);
			int result = pstmt.executeUpdate();
			if(result != 0){
				logger.info(result + "件删除数据成功" + " SQL=" + sql);
			} else {
				logger.info("没有数据被删除" + " SQL=" + sql);
			}
			// The commit sits inside the try, so after an exception it is skipped and the failure
			// is only logged.
			conn.commit();
		}catch(SQLException e){
			logger.error("删除数据失败");
			e.printStackTrace();
		}catch(Exception e){
			logger.error("删除数据失败!");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
	}
	@Override
	public void updateDelFlag() {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "update CIDE_PLUGIN_DATA"
					+ " set del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// There is no WHERE clause, so every row gets del_flag 1, and findAll returns nothing
			// until rows with flag 0 are added.
			pstmt.setInt(1, 1);
			int result = pstmt.executeUpdate();
			if(result != 0){
				logger.info(result + "件数据更新成功" + " SQL=" + sql);
			} else {
				logger.info("没有数据被更新" + " SQL=" + sql);
			}
			conn.commit();
		}catch(SQLException e){
			logger.error("更新数据失败");
			e.printStackTrace();
		}catch(Exception e){
			logger.error("更新数据失败!");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}

	}
	@Override
	public PluginDataPo findByPluginId(String pluginId) {
		return null;
	}
	@Override
	public void addList(List<PluginDataPo> pluginDatas) {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "insert into CIDE_PLUGIN_DATA"
					+ " values(?,?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = conn.prepareStatement(sql);
			// Each record becomes one parameter set in a single batch, with values in table column
			// order. An empty list runs an empty batch.
			for(PluginDataPo po : pluginDatas){
				pstmt.setString(1, po.getPluginId());
				pstmt.setString(2, po.getCategory());
				pstmt.setString(3, po.getIpAddress());
				pstmt.setString(4, po.getMacAddress());
				pstmt.setString(5, po.getKey());
				pstmt.setString(6, po.getValue());
				pstmt.setString(7, po.getText1());
				pstmt.setString(8, po.getText2());
				pstmt.setString(9, po.getText3());
				pstmt.setString(10, po.getOperator());
				pstmt.setInt(11, po.getDelFlag());
				// createTs is held as epoch milliseconds and turned back into a Timestamp for the
				// column.
				pstmt.setTimestamp(12, new Timestamp(po.getCreateTs()));
				pstmt.addBatch();
			}
			int[] result = pstmt.executeBatch();
			conn.commit();
			if(result != null){
				// Sums the update counts of the batch entries; for example, three inserts
				// reporting [1,1,1] log 3.
				int count = 0;
				for(int i = 0; i < result.length; i++)
					count = count + result[i];
				logger.info(count + "件数据更新成功" + " SQL=" + sql);
			} else {
				logger.info("没有数据被更新" + " SQL=" + sql);
			}
			conn.commit();
		}catch(SQLException e){
			logger.error("更新数据失败");
			e.printStackTrace();
		}catch(Exception e){
			logger.error("更新数据失败!");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
	}
}
