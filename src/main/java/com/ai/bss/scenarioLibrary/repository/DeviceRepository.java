/*
 * Spring Data JPA repository for Device rows that puts Spring caches in front of two reads. It
 * clears both caches in the four inherited save and delete methods it redeclares. Lookups by
 * device id and the online-device list come from cache until a write through one of those four
 * methods evicts every entry.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.Device;

import java.io.Serializable;
import java.util.List;

import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.cache.annotation.Caching;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.stereotype.Repository;

@Repository
public interface DeviceRepository extends JpaRepository<Device, Serializable>,
		JpaSpecificationExecutor<Device> {

	/**
	 * 根据deviceId查找设备
	 * 
	 * @param deviceId
	 * @return Device
	 */
	@Cacheable(cacheNames ="ScenarioDevice" ,key="#p0")
	Device findByDeviceId(Long deviceId);

	/**
	 * With no parameters, this cache holds a single entry: the list of rows whose deviceState is
	 * the string '1'.
	 */
	@Cacheable(cacheNames = "ScenarioOnLineDevice")
	@Query(value ="from Device where deviceState = '1'")
	List<Device> findOnlineDevices();

	/**
	 * A write empties both caches entirely, since a changed device can affect both a keyed lookup
	 * and the online list. Writes through inherited methods that are not redeclared here leave the
	 * caches as they are.
	 */
	@Caching(evict = {
			@CacheEvict(value = "ScenarioDevice", allEntries = true),
			@CacheEvict(value = "ScenarioOnLineDevice", allEntries = true)
	})
	@Override
	public <S extends Device> S save(S entity);

	@Caching(evict = {
			@CacheEvict(value = "ScenarioDevice", allEntries = true),
			@CacheEvict(value = "ScenarioOnLineDevice", allEntries = true)
	})
	@Override
	public <S extends Device> List<S> saveAll(Iterable<S> entities);

	@Caching(evict = {
			@CacheEvict(value = "ScenarioDevice", allEntries = true),
			@CacheEvict(value = "ScenarioOnLineDevice", allEntries = true)
	})
	@Override
	public void delete(Device entity);

	@Caching(evict = {
			@CacheEvict(value = "ScenarioDevice", allEntries = true),
			@CacheEvict(value = "ScenarioOnLineDevice", allEntries = true)
	})
	@Override
	public void deleteAll(Iterable<? extends Device> entities);
}
