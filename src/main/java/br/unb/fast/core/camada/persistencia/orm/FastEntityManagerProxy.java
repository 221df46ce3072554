/*
 * EntityManager handed to injection points qualified with @Em. Every method forwards the call with
 * the same arguments to the wrapped manager and returns its result unchanged; it adds no checks,
 * caching or state of its own. The persistence context, flush mode, locks, transaction membership
 * and open/closed status all belong to the wrapped manager. Callers holding the proxy and callers
 * holding the wrapped manager see the same context. Any behavior added here would apply to every
 * DAO that gets its manager through @Em, such as PessoaDAO.
 */
package br.unb.fast.core.camada.persistencia.orm;

import java.util.List;
import java.util.Map;

import javax.persistence.EntityGraph;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.Query;
import javax.persistence.StoredProcedureQuery;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaDelete;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.CriteriaUpdate;
import javax.persistence.metamodel.Metamodel;

/**
 * EntityManager produzido para os pontos de injecao anotados com @Em. Delega cada chamada ao
 * EntityManager da unidade de persistencia.
 */
public class FastEntityManagerProxy implements EntityManager {

	/**
	 * The only state. Every operation ends here, so the proxy lives no longer than this manager.
	 */
	private final EntityManager em;

	/**
	 * The argument is not checked; a null manager only fails later, with a NullPointerException on
	 * the first forwarded call.
	 */
	public FastEntityManagerProxy(EntityManager em) {
		this.em = em;
	}

	@Override
	public void persist(Object entity) {
		// The entity becomes managed in the wrapped manager's persistence context, not in a
		// context of the proxy.
		em.persist(entity);
	}

	@Override
	public <T> T merge(T entity) {
		// Under JPA the managed copy is the return value; the argument stays detached, so callers
		// must keep using the returned object.
		return em.merge(entity);
	}

	@Override
	public void remove(Object entity) {
		em.remove(entity);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey) {
		// Under JPA this returns null when no row has the key, instead of throwing.
		return em.find(entityClass, primaryKey);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, Map<String, Object> properties) {
		return em.find(entityClass, primaryKey, properties);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode) {
		return em.find(entityClass, primaryKey, lockMode);
	}

	@Override
	public <T> T find(Class<T> entityClass, Object primaryKey, LockModeType lockMode, Map<String, Object> properties) {
		return em.find(entityClass, primaryKey, lockMode, properties);
	}

	@Override
	public <T> T getReference(Class<T> entityClass, Object primaryKey) {
		// The wrapped manager may return an uninitialized reference whose missing row shows up
		// only on first access.
		return em.getReference(entityClass, primaryKey);
	}

	@Override
	public void flush() {
		// Writes the pending changes of the shared context; it needs an active transaction in the
		// wrapped manager.
		em.flush();
	}

	@Override
	public void setFlushMode(FlushModeType flushMode) {
		em.setFlushMode(flushMode);
	}

	@Override
	public FlushModeType getFlushMode() {
		return em.getFlushMode();
	}

	@Override
	public void lock(Object entity, LockModeType lockMode) {
		em.lock(entity, lockMode);
	}

	@Override
	public void lock(Object entity, LockModeType lockMode, Map<String, Object> properties) {
		em.lock(entity, lockMode, properties);
	}

	@Override
	public void refresh(Object entity) {
		em.refresh(entity);
	}

	@Override
	public void refresh(Object entity, Map<String, Object> properties) {
		em.refresh(entity, properties);
	}

	@Override
	public void refresh(Object entity, LockModeType lockMode) {
		em.refresh(entity, lockMode);
	}

	@Override
	public void refresh(Object entity, LockModeType lockMode, Map<String, Object> properties) {
		em.refresh(entity, lockMode, properties);
	}

	@Override
	public void clear() {
		// Detaches every entity in the shared context, including those loaded through other
		// references to the wrapped manager.
		em.clear();
	}

	@Override
	public void detach(Object entity) {
		em.detach(entity);
	}

	@Override
	public boolean contains(Object entity) {
		return em.contains(entity);
	}

	@Override
	public LockModeType getLockMode(Object entity) {
		return em.getLockMode(entity);
	}

	@Override
	public void setProperty(String propertyName, Object value) {
		em.setProperty(propertyName, value);
	}

	@Override
	public Map<String, Object> getProperties() {
		return em.getProperties();
	}

	@Override
	public Query createQuery(String qlString) {
		// Query objects come straight from the wrapped manager, so executing them never passes
		// back through this proxy.
		return em.createQuery(qlString);
	}

	@Override
	public <T> TypedQuery<T> createQuery(CriteriaQuery<T> criteriaQuery) {
		return em.createQuery(criteriaQuery);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Query createQuery(CriteriaUpdate updateQuery) {
		return em.createQuery(updateQuery);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Query createQuery(CriteriaDelete deleteQuery) {
		return em.createQuery(deleteQuery);
	}

	@Override
	public <T> TypedQuery<T> createQuery(String qlString, Class<T> resultClass) {
		return em.createQuery(qlString, resultClass);
	}

	@Override
	public Query createNamedQuery(String name) {
		return em.createNamedQuery(name);
	}

	@Override
	public <T> TypedQuery<T> createNamedQuery(String name, Class<T> resultClass) {
		return em.createNamedQuery(name, resultClass);
	}

	@Override
	public Query createNativeQuery(String sqlString) {
		return em.createNativeQuery(sqlString);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Query createNativeQuery(String sqlString, Class resultClass) {
		return em.createNativeQuery(sqlString, resultClass);
	}

	@Override
	public Query createNativeQuery(String sqlString, String resultSetMapping) {
		return em.createNativeQuery(sqlString, resultSetMapping);
	}

	@Override
	public StoredProcedureQuery createNamedStoredProcedureQuery(String name) {
		return em.createNamedStoredProcedureQuery(name);
	}

	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName) {
		return em.createStoredProcedureQuery(procedureName);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, Class... resultClasses) {
		return em.createStoredProcedureQuery(procedureName, resultClasses);
	}

	@Override
	public StoredProcedureQuery createStoredProcedureQuery(String procedureName, String... resultSetMappings) {
		return em.createStoredProcedureQuery(procedureName, resultSetMappings);
	}

	@Override
	public void joinTransaction() {
		// Joining and the check below both act on the wrapped manager's tie to the current JTA
		// transaction.
		em.joinTransaction();
	}

	@Override
	public boolean isJoinedToTransaction() {
		return em.isJoinedToTransaction();
	}

	@Override
	public <T> T unwrap(Class<T> cls) {
		// unwrap is answered by the wrapped manager, so provider types come from it, not from this
		// proxy.
		return em.unwrap(cls);
	}

	@Override
	public Object getDelegate() {
		return em.getDelegate();
	}

	@Override
	public void close() {
		// Closing is forwarded, so the wrapped manager itself closes and every holder of it is
		// affected.
		em.close();
	}

	@Override
	public boolean isOpen() {
		return em.isOpen();
	}

	@Override
	public EntityTransaction getTransaction() {
		// Resource-local transaction of the wrapped manager; JPA forbids this call on a
		// JTA-managed manager.
		return em.getTransaction();
	}

	@Override
	public EntityManagerFactory getEntityManagerFactory() {
		return em.getEntityManagerFactory();
	}

	@Override
	public CriteriaBuilder getCriteriaBuilder() {
		// Builder and metamodel belong to the wrapped manager's factory and are shared with it.
		return em.getCriteriaBuilder();
	}

	@Override
	public Metamodel getMetamodel() {
		return em.getMetamodel();
	}

	@Override
	public <T> EntityGraph<T> createEntityGraph(Class<T> rootType) {
		return em.createEntityGraph(rootType);
	}

	@Override
	public EntityGraph<?> createEntityGraph(String graphName) {
		return em.createEntityGraph(graphName);
	}

	@Override
	public EntityGraph<?> getEntityGraph(String graphName) {
		return em.getEntityGraph(graphName);
	}

	@Override
	public <T> List<EntityGraph<? super T>> getEntityGraphs(Class<T> entityClass) {
		return em.getEntityGraphs(entityClass);
	}
}
