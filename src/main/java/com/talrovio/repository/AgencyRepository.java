/*
 * Stores and loads Agency rows by id, with case-insensitive lookups by email, name or company
 * national id, and lookups filtered by status.
 */
package com.talrovio.repository;

import com.talrovio.domain.Agency;
import com.talrovio.enums.AgencyStatusEnum;

import java.util.List;
import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface AgencyRepository extends JpaRepository<Agency, Long> {

    Optional<Agency> findOneByEmailIgnoreCase(String email);
    
    Optional<Agency> findOneByNameIgnoreCase(String name);

    Optional<Agency> findOneByCompanyNationalIdIgnoreCase(String nationalId);

    /**
     * Returns the agencies in one status, sorted by name ascending.
     */
    List<Agency> findAllByStatusOrderByName(AgencyStatusEnum status);

    Optional<Agency> findByIdAndStatus(Long id, AgencyStatusEnum status);

}
