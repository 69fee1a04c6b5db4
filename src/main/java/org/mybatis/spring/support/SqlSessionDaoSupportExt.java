/*
 * Adds a second SqlSession that runs statements in batch mode, alongside the normal session. It is
 * configured with either a factory or an injected template. An injected template takes precedence,
 * and each missing session is created on first request, either from the factory or from the
 * template's own factory.
 */
package org.mybatis.spring.support;

import org.apache.ibatis.session.ExecutorType;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.Assert;

public class SqlSessionDaoSupportExt extends SqlSessionDaoSupport {
	
	private SqlSession sqlSession;
	
	private SqlSession batchSqlSession;
	
	private SqlSessionFactory sqlSessionFactory;
	
	private boolean externalSqlSession;

	@Autowired(required = false)
	public final void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
		this.sqlSessionFactory = sqlSessionFactory;
	}
	
	@Autowired(required = false)
	public final void setSqlSessionTemplate(SqlSessionTemplate sqlSessionTemplate) {
		this.sqlSession = sqlSessionTemplate;
		// Marks the session as injected, so getSqlSession never replaces it and the batch session
		// reuses its factory.
		this.externalSqlSession = true;
	}

	/**
	 * SqlSession for normal sql.
	 */
	public final SqlSession getSqlSession() {
		if (!externalSqlSession && sqlSession == null) {
			sqlSession = new SqlSessionTemplate(sqlSessionFactory);
		}

		return sqlSession;
	}
	
	/**
	 * SqlSession for batch update.
	 */
	public final SqlSession getBatchSqlSession() {
		if (batchSqlSession == null) {
			// The cast holds because, when externalSqlSession is true, sqlSession was set from a
			// template.
			batchSqlSession = new SqlSessionTemplate(externalSqlSession ? ((SqlSessionTemplate) sqlSession).getSqlSessionFactory() : sqlSessionFactory, ExecutorType.BATCH);
		}
		
		return batchSqlSession;
	}

	@Override
	protected void checkDaoConfig() {
		// Either source is enough, because a template alone supplies the factory used for the
		// batch session.
		Assert.isTrue(sqlSessionFactory != null || sqlSession != null, "Property 'sqlSessionFactory' or 'sqlSessionTemplate' are required");
	}

}
