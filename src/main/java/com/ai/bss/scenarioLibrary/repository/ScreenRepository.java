/*
 * Spring Data JPA repository for Screen rows, with only the inherited CRUD, paging and
 * specification queries.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.Screen;

import java.io.Serializable;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.stereotype.Repository;

@Repository
public interface ScreenRepository extends JpaRepository<Screen, Serializable>,
		JpaSpecificationExecutor<Screen> {

}
