/*
 * Lazily creates one shared instance that keeps one EntityManagerFactory per persistence-unit name
 * and returns a new EntityManager from it on each call. Both public methods are synchronized, so
 * the factory map is only read or changed under a lock.
 */
package br.unb.fast.core.util;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Mantem uma EntityManagerFactory por unidade de persistencia
 */
public class FastEntityManagerFactoryUtil {
	private static FastEntityManagerFactoryUtil instance;
	private Map<String, EntityManagerFactory> factories;
	
	private FastEntityManagerFactoryUtil(){
		factories = new HashMap<String, EntityManagerFactory>();
	}
	
	public synchronized static FastEntityManagerFactoryUtil getInstance(){
		if(instance == null){
			instance = new FastEntityManagerFactoryUtil();
		}
		return instance;
	}
	
	public synchronized EntityManager getEntityManager(String nomePu){
		// A missing or closed factory is rebuilt; for example, after a factory is closed the next
		// call for that name creates a fresh one.
		if(!factories.containsKey(nomePu) || !factories.get(nomePu).isOpen()){
			factories.remove(nomePu);
			factories.put(nomePu, criarEntityManagerFactory(nomePu));
		}
		
		return factories.get(nomePu).createEntityManager();
	}
	
	private static EntityManagerFactory criarEntityManagerFactory(String nomePu){
		return Persistence.createEntityManagerFactory(nomePu);
	}
}
