/*
 * Tests a DAO support class against an in-memory H2 database: it runs annotated mapper SQL through
 * the plain session, checks that the batch session uses the BATCH executor, and checks that the
 * config step rejects a missing factory or template.
 */
package org.mybatis.spring.support;

import static org.junit.Assert.*;

import org.apache.ibatis.annotations.*;
import org.apache.ibatis.mapping.Environment;
import org.apache.ibatis.session.*;
import org.apache.ibatis.transaction.jdbc.JdbcTransactionFactory;
import org.h2.jdbcx.JdbcDataSource;
import org.junit.Test;
import org.mybatis.spring.SqlSessionTemplate;

public class SqlSessionDaoSupportExtTest {

	public interface Mapper {
		@Update("create table t(id int)")
		void create();
		@Insert("insert into t values(#{id})")
		void insert(int id);
		@Select("select count(*) from t")
		int count();
	}

	static SqlSessionFactory factory() {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so the table created in one session stays visible to later sessions.
		dataSource.setURL("jdbc:h2:mem:t;DB_CLOSE_DELAY=-1");
		Configuration configuration = new Configuration(new Environment("t", new JdbcTransactionFactory(), dataSource));
		configuration.addMapper(Mapper.class);
		return new SqlSessionFactoryBuilder().build(configuration);
	}

	@Test
	public void runsSqlAndBatch() {
		SqlSessionDaoSupportExt dao = new SqlSessionDaoSupportExt();
		dao.setSqlSessionFactory(factory());
		dao.afterPropertiesSet();
		Mapper mapper = dao.getSqlSession().getMapper(Mapper.class);
		mapper.create();
		mapper.insert(1);
		SqlSessionTemplate batch = (SqlSessionTemplate) dao.getBatchSqlSession();
		assertEquals(ExecutorType.BATCH, batch.getExecutorType());
		batch.getMapper(Mapper.class).insert(2);
		// Both rows are expected, one inserted through the plain session and one through the batch
		// session.
		assertEquals(2, mapper.count());
	}

	@Test
	public void checksConfig() {
		SqlSessionDaoSupportExt dao = new SqlSessionDaoSupportExt();
		// With neither a factory nor a template set, the config step must fail.
		assertThrows(IllegalArgumentException.class, dao::afterPropertiesSet);
		SqlSessionTemplate template = new SqlSessionTemplate(factory());
		dao.setSqlSessionTemplate(template);
		dao.afterPropertiesSet();
		assertSame(template, dao.getSqlSession());
		assertEquals(ExecutorType.BATCH, ((SqlSessionTemplate) dao.getBatchSqlSession()).getExecutorType());
	}
}
