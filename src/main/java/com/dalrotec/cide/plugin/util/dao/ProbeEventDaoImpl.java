/*
 * Reads and writes the CIDE_PROBE_EVENT table over JDBC with DerbyUtil connections, mapping its
 * eleven columns by position to ProbeEventPo. The same delete-flag scheme as the plugin data table
 * applies: updateDelFlag marks all rows, findAll lists rows still at 0, and delIneffective purges
 * by flag. The methods share connection fields and close them in finally. Unlike the plugin data
 * version, findAll returns null on failure.
 */
package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.ProbeEventPo;
import com.dalrotec.cide.plugin.util.utils.DerbyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProbeEventDaoImpl implements ProbeEventDao {
	
	private static Logger logger = Logger.getLogger(ProbeEventDaoImpl.class);
	
	/**
	 * Shared by all methods; each call reassigns them and releases them in finally.
	 */
	private Connection conn = null;
	private PreparedStatement pstmt = null;
	private ResultSet rs = null;
	
	@Override
	public List<ProbeEventPo> findAll() {
		List<ProbeEventPo> probeEventPos = new ArrayList<ProbeEventPo>();
		try{
			conn = DerbyUtil.getConnection();
			String sql = "select * from CIDE_PROBE_EVENT"
					+ " where del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// A flag value of 0 selects only events not yet marked by updateDelFlag.
			pstmt.setInt(1, 0);
			logger.debug(sql);
			rs = pstmt.executeQuery();
			while(rs.next()){
				ProbeEventPo probeEventPo = new ProbeEventPo();
				// Columns 1 to 11 are read by position, in the order addPluginEvent inserts them.
				probeEventPo.setEventId(rs.getString(1));
				probeEventPo.setEventCategory(rs.getString(2));
				probeEventPo.setIpAddress(rs.getString(3));
				probeEventPo.setMacAddress(rs.getString(4));
				probeEventPo.setVersion(rs.getString(5));
				probeEventPo.setLabel(rs.getString(6));
				probeEventPo.setAuth(rs.getString(7));
				probeEventPo.setDescription(rs.getString(8));
				probeEventPo.setOperator(rs.getString(9));
				probeEventPo.setDelFlag(rs.getInt(10));
				// A NULL create_ts throws here; the handler then returns null, so the rows read so
				// far are discarded.
				probeEventPo.setCreateTs(rs.getTimestamp(11).getTime());
				probeEventPos.add(probeEventPo);
			}
			if(!probeEventPos.isEmpty()){
				logger.info(probeEventPos.size() + "件检索数据成功" + " SQL=" + sql);
			}else{
				logger.info("没有数据" + " SQL=" + sql);
			}
			// Returned from inside the try; finally still closes the resources before the list
			// reaches the caller.
			return probeEventPos;
		}catch(SQLException e){
			logger.error("查询数据失败");
			e.printStackTrace();
			// A query failure gives null, while a query with no matching rows gives an empty list,
			// so callers must check for both.
			return null;
		}catch(Exception e){
			logger.error("查询数据失败");
			e.printStackTrace();
			return null;
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
	}

	@Override
	public ProbeEventPo findByPluginId(String pluginId) {
		return null;
	}

	@Override
	public void updatePluginEvent(ProbeEventPo pluginEvent) {
		
	}

	@Override
	public void addPluginEvent(ProbeEventPo pluginEvent) {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "insert into CIDE_PROBE_EVENT"
					+ " values(?,?,?,?,?,?,?,?,?,?,?)";
			pstmt = conn.prepareStatement(sql);
			pstmt.setString(1, pluginEvent.getEventId());
			pstmt.setString(2, pluginEvent.getEventCategory());
			pstmt.setString(3, pluginEvent.getIpAddress());
			pstmt.setString(4, pluginEvent.getMacAddress());
			pstmt.setString(5, pluginEvent.getVersion());
			pstmt.setString(6, pluginEvent.getLabel());
			pstmt.setString(7, pluginEvent.getAuth());
			pstmt.setString(8, pluginEvent.getDescription());
			pstmt.setString(9, pluginEvent.getOperator());
			pstmt.setInt(10, pluginEvent.getDelFlag());
			// createTs in epoch milliseconds is turned back into a Timestamp.
			pstmt.setTimestamp(11, new Timestamp(pluginEvent.getCreateTs()));
			int result = pstmt.executeUpdate();
			// An update count of 0 is logged as a failed insert; exceptions are only printed to
			// standard error.
			if(result != 0){
				logger.info("插入数据成功" + " SQL=" + sql);
			} else {
				logger.info("插入数据失败");
			}
			// The commit comes after the insert count is logged and is skipped if any earlier step
			// throws.
			conn.commit();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
	}

	@Override
	public void delPluginEvent(ProbeEventPo pluginEvent) {
		
	}
	@Override
	public void delIneffective(int delFlag) {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "delete from CIDE_PROBE_EVENT"
					+ " where del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// For example, 1 purges the events marked by updateDelFlag, and 0 purges the ones
			// findAll would return.
			pstmt.setInt(1, delFlag);
			int result = pstmt.executeUpdate();
			if(result != 0){
				logger.info(result + "件删除数据成功" + " SQL=" + sql);
			} else {
				logger.info("没有数据被删除" + " SQL=" + sql);
			}
			conn.commit();
		}catch(SQLException e){
			logger.error("删除数据失败");
			e.printStackTrace();
		}catch(Exception e){
			logger.error("删除数据失败");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}

	}
	@Override
	public void updateDelFlag() {
		try{
			conn = DerbyUtil.getConnection();
			String sql = "update CIDE_PROBE_EVENT"
					+ " set del_flag = ?";
			pstmt = conn.prepareStatement(sql);
			// There is no WHERE clause, so every event is set to 1 and disappears from findAll.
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
			logger.error("更新数据失败");
			e.printStackTrace();
		}finally{
			DerbyUtil.close(conn, pstmt, rs);
		}
	}
}
