/*
 * Reads and writes the CIDE_PLUGIN_INFO table over JDBC with DerbyUtil connections, mapping its
 * seven columns by position to PluginVersionPo. The methods share connection, statement and result
 * fields, filling them per call and closing them in finally. The methods handle failure
 * differently: findById rethrows SQLException, findAll returns an empty list, and add and update
 * return 0 after printing the error.
 */
package com.dalrotec.cide.plugin.util.dao;

import com.dalrotec.cide.plugin.util.bean.PluginVersionPo;
import com.dalrotec.cide.plugin.util.utils.DerbyUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PluginVersionDaoImpl implements PluginVersionDao {

    private static Logger logger = Logger.getLogger(PluginVersionDaoImpl.class);

    /**
     * These fields are reused by every method call; each call replaces them and closes them before
     * it returns.
     */
    private Connection conn = null;
    private PreparedStatement pstmt = null;
    private ResultSet rs = null;

    @Override
    public List<PluginVersionPo> findAll() {
        // Returned empty both when no plugin is registered and when the query fails.
        List<PluginVersionPo> pos = new ArrayList<>();
        try{
            conn = DerbyUtil.getConnection();
            // Unlike the data and event tables, no delete-flag filter applies, so every registered
            // plugin is returned.
            String sql = "select * from CIDE_PLUGIN_INFO";
            pstmt = conn.prepareStatement(sql);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            while(rs.next()){
                PluginVersionPo po = new PluginVersionPo();
                // The column order is id, version, label, author, description, update_ts,
                // create_ts; add binds its parameters in the same order.
                po.setPluginId(rs.getString(1));
                po.setPluginVersion(rs.getString(2));
                po.setLabel(rs.getString(3));
                po.setAuthor(rs.getString(4));
                po.setDescription(rs.getString(5));
                // Timestamps are passed on as JDBC returns them, so a NULL column becomes null
                // here instead of throwing.
                po.setUpdateTs(rs.getTimestamp(6));
                po.setCreateTs(rs.getTimestamp(7));
                pos.add(po);
            }
            if(!pos.isEmpty()){
                logger.info(pos.size() + "件插件注册信息");
            }else{
                logger.info("没有注册的插件信息");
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
    public PluginVersionPo findById(String pluginId) throws SQLException {
        // This object is filled and returned only when a row is found; otherwise the method
        // returns null. Only the first matching row is read.
        PluginVersionPo pluginVersionPo = new PluginVersionPo();
        try{
            conn = DerbyUtil.getConnection();
            String sql = "select * from CIDE_PLUGIN_INFO where plugin_id = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pluginId);
            logger.debug(sql);
            rs = pstmt.executeQuery();
            if(rs.next()){
                pluginVersionPo.setPluginId(rs.getString(1));
                pluginVersionPo.setPluginVersion(rs.getString(2));
                pluginVersionPo.setLabel(rs.getString(3));
                pluginVersionPo.setAuthor(rs.getString(4));
                pluginVersionPo.setDescription(rs.getString(5));
                pluginVersionPo.setUpdateTs(rs.getTimestamp(6));
                pluginVersionPo.setCreateTs(rs.getTimestamp(7));
                return pluginVersionPo;
            }
            else {
                return null;
            }
        }catch(SQLException e){
            logger.error("查询数据失败");
            // The original exception is wrapped as the cause. finally still closes the resources
            // before it propagates.
            throw new SQLException(e);
        } finally{
            DerbyUtil.close(conn, pstmt, rs);
        }
    }

    @Override
    public int add(PluginVersionPo pluginVersionPo) {
        // Stays 0 when the insert fails, so a caller can tell failure from success, where one
        // inserted row gives 1.
        int result = 0;
        try{
            conn = DerbyUtil.getConnection();
            String sql = "insert into CIDE_PLUGIN_INFO values(?,?,?,?,?,?,?)";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pluginVersionPo.getPluginId());
            pstmt.setString(2, pluginVersionPo.getPluginVersion());
            pstmt.setString(3, pluginVersionPo.getLabel());
            pstmt.setString(4, pluginVersionPo.getAuthor());
            pstmt.setString(5, pluginVersionPo.getDescription());
            // Both timestamps are set to the current time at insert, and any timestamps on the
            // argument are ignored. The two clock reads may differ by a millisecond.
            pstmt.setTimestamp(6, new Timestamp(System.currentTimeMillis()));
            pstmt.setTimestamp(7, new Timestamp(System.currentTimeMillis()));
            result = pstmt.executeUpdate();
            conn.commit();
        }catch(SQLException e){
            // Insert failures are printed to standard error but not sent to the logger.
            e.printStackTrace();
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            DerbyUtil.close(conn, pstmt, rs);
        }
        return result;
    }

    @Override
    public int addList(List<PluginVersionPo> pluginVersionPos) {
        return 0;
    }

    @Override
    public int update(PluginVersionPo pluginVersionPo) {
        // Returns the number of rows changed: 0 when no row has this plugin_id or when the update
        // fails.
        int result = 0;
        try{
            conn = DerbyUtil.getConnection();
            // create_ts is left untouched. update_ts comes from the argument, so the caller must
            // set it before calling.
            String sql = "update CIDE_PLUGIN_INFO set version = ?, label = ?, author = ?, description = ?, update_ts = ? where plugin_id = ?";
            pstmt = conn.prepareStatement(sql);
            pstmt.setString(1, pluginVersionPo.getPluginVersion());
            pstmt.setString(2, pluginVersionPo.getLabel());
            pstmt.setString(3, pluginVersionPo.getAuthor());
            pstmt.setString(4, pluginVersionPo.getDescription());
            pstmt.setTimestamp(5, pluginVersionPo.getUpdateTs());
            pstmt.setString(6, pluginVersionPo.getPluginId());
            result = pstmt.executeUpdate();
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
        return result;
    }
}
